/*
 * Launches the main screen the way the launcher would and checks its startup state, its three
 * filter pickers with reset, the search button and the options menu. The static launch and tapItem
 * helpers are shared by the other test classes. launch resolves the entry activity from the
 * manifest instead of naming it, and tapItem clicks an entry of whatever alert dialog was shown
 * last.
 */
package smsedit.android.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Starts the manifest's launcher activity, as the home screen would. */
	static smsedit_2 launch() throws Exception {
		// The launch intent names the manifest's launcher activity; the cast to smsedit_2 fails if
		// the manifest points elsewhere, and setup runs create, start and resume so views and the
		// database exist.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("smsedit.android.com");
		return (smsedit_2) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
	}

	static void tapItem(int index) {
		// Only the newest dialog is reachable, so callers must open a dialog before tapping it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void launcherShowsTheSixButtons() throws Exception {
		smsedit_2 main = launch();
		// Launching copies the bundled SMS.db asset to the database path; equal sizes show the
		// copy completed.
		assertEquals(main.getAssets().open("SMS.db").available(), main.getDatabasePath(ToDoDB.DATABASE_NAME).length());
		// These are the default labels shown before any choice.
		assertEquals("不选", main.mButton_sex.getText().toString());
		assertEquals("不选", main.mButton_crowd.getText().toString());
		assertEquals("吉祥话", main.mButton_classic.getText().toString());
		assertEquals(main.getString(R.string.str_ok), ((Button) main.findViewById(R.id.widget40)).getText().toString());
		assertEquals(main.getString(R.string.reset), main.mButton_reset.getText().toString());
		assertEquals(main.getString(R.string.search), main.mButton_search.getText().toString());
	}

	@Test
	public void pickedEntriesBecomeTheFiltersAndResetRestoresThem() throws Exception {
		smsedit_2 main = launch();
		main.mButton_sex.performClick();
		// Labels come from the picked entry's text, e.g. index 8 of the classic picker gives
		// "Greetings".
		tapItem(1);
		main.mButton_crowd.performClick();
		tapItem(2);
		main.mButton_classic.performClick();
		tapItem(8);
		assertEquals("女", main.mButton_sex.getText().toString());
		assertEquals("恋人", main.mButton_crowd.getText().toString());
		assertEquals("Greetings", main.mButton_classic.getText().toString());

		// Reset puts all three labels back to their defaults.
		main.mButton_reset.performClick();
		assertEquals("不选", main.mButton_sex.getText().toString());
		assertEquals("不选", main.mButton_crowd.getText().toString());
		assertEquals("吉祥话", main.mButton_classic.getText().toString());
	}

	@Test
	public void searchStartsSearchlist() throws Exception {
		smsedit_2 main = launch();
		main.mButton_search.performClick();
		assertEquals(Searchlist.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensFavouritesTheMarketOrItsWebPageAndQuits() throws Exception {
		smsedit_2 main = launch();
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.FAVORITE));
		assertEquals(homelist.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Without resolver checks Robolectric records the market intent as started.
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.MORE));
		assertEquals("market://details?id=net.ds0101.FindTen",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With no market app, only a browser handles the link.
		shadowOf(main.getApplication()).checkActivities(true);
		Uri web = Uri.parse("http://market.android.com/details?id=net.ds0101.FindTen");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web intent gets a resolver, so with checkActivities(true) the market intent is
		// refused and MORE must fall back to the web address.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.MORE));
		assertEquals(web, shadowOf(main).getNextStartedActivity().getData());

		// QUIT finishes the main activity itself.
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.QUIT));
		assertTrue(main.isFinishing());
	}
}
