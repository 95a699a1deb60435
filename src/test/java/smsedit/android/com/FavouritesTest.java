/*
 * Drives the message list, search and favourites screens under Robolectric and checks their
 * long-press dialogs and options menus. Shared helpers open the first row's action dialog and
 * check its entries by string resource. They then tap entries through MainScreenTest.tapItem,
 * which acts on the most recently shown dialog, so each tap must follow the dialog it targets.
 * Saved favourites are read back from column 1 of MySmsDB's select cursor to confirm what a tap
 * stored or removed.
 */
package smsedit.android.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/** Long-presses the first message and returns its text; the action dialog is then the latest one. */
	static String longPressFirst(Activity screen, ListView list, int... entries) {
		// The text is read before the long-press so the caller can compare it against the intents
		// and clipboard that later taps produce.
		String text = list.getAdapter().getItem(0).toString();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.option_title), shadowOf(dialog).getTitle().toString());
		// Entries come in as resource ids and are resolved here, so the varargs order must match
		// the dialog's item order exactly; assertArrayEquals fails on any extra, missing or
		// reordered item.
		String[] items = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			items[i] = screen.getString(entries[i]);
		}
		assertArrayEquals(items, shadowOf(dialog).getItems());
		return text;
	}

	static List<String> favourites(Context context) {
		// Rows come back in cursor order and the cursor is closed by column; callers compare
		// against List.of, so the order matters.
		return MessageListTest.column(new MySmsDB(context).select(), 1);
	}

	/** Runs send SMS, send e-mail and copy from the dialog just opened for text, in the given entries. */
	static void checkSendAndCopy(Activity screen, String text, int sms, int mail, int copy) {
		// All three taps go to the latest dialog, so no other dialog may open between them; the
		// indices differ per screen, e.g. copy is 2 in the message list but 3 in favourites.
		MainScreenTest.tapItem(sms);
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		// The data holds only the scheme with no recipient; the text travels in the sms_body
		// extra.
		assertEquals("smsto:", sent.getDataString());
		assertEquals(text, sent.getStringExtra("sms_body"));
		MainScreenTest.tapItem(mail);
		sent = shadowOf(screen).getNextStartedActivity();
		assertEquals("mailto:", sent.getDataString());
		assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
		MainScreenTest.tapItem(copy);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first clip item is checked.
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Item order of the message list and search dialogs; favourite sits at index 3, which is why
	 * the tests call tapItem(3).
	 */
	static final int[] MESSAGE_ACTIONS = { R.string.send_sms, R.string.send_email, R.string.copy,
			R.string.favorite, R.string.cancel };

	@Test
	public void longPressActionsInTheListAndTheSearchSaveAFavouriteOnce() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.mButton_ok.performClick();
		smslist list = MessageListTest.next(main, smslist.class);
		String text = longPressFirst(list, MessageListTest.shownList(list), MESSAGE_ACTIONS);
		checkSendAndCopy(list, text, 0, 1, 2);
		MainScreenTest.tapItem(3);
		assertEquals(List.of(text), favourites(list));

		main.mButton_search.performClick();
		Searchlist search = MessageListTest.next(main, Searchlist.class);
		((EditText) search.findViewById(R.id.widget30)).setText(text);
		search.findViewById(R.id.widget31).performClick();
		ListView results = (ListView) search.findViewById(R.id.widget32);
		assertEquals(text, longPressFirst(search, results, MESSAGE_ACTIONS));
		checkSendAndCopy(search, text, 0, 1, 2);
		MainScreenTest.tapItem(3);
		// A second favourite tap on the same text shows the already_saved toast rather than
		// inserting again, so the stored list still holds one entry.
		assertEquals(search.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(text), favourites(search));
	}

	@Test
	public void favouritesListSendsCopiesAndRemoves() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		// Two inserts through separate MySmsDB instances; the favourites screen is expected to
		// list them in insertion order.
		new MySmsDB(main).insert("第一条");
		new MySmsDB(main).insert("第二条");
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.FAVORITE));
		homelist home = MessageListTest.next(main, homelist.class);
		ListView list = MessageListTest.shownList(home);
		assertEquals(List.of("第一条", "第二条"), MessageListTest.listed(list));

		// The favourites dialog puts remove_sms third, so copy moves to index 3 and remove is
		// index 2.
		int[] actions = { R.string.send_sms, R.string.send_email, R.string.remove_sms, R.string.copy, R.string.cancel };
		checkSendAndCopy(home, longPressFirst(home, list, actions), 0, 1, 3);
		// Removing the first row must update both the shown adapter and the database, leaving only
		// the second message in each.
		MainScreenTest.tapItem(2);
		assertEquals(List.of("第二条"), MessageListTest.listed(list));
		assertEquals(List.of("第二条"), favourites(home));
	}

	@Test
	public void noFavouritesShowsTheTipAndItsOkCloses() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.onOptionsItemSelected(new RoboMenuItem(smsedit_2.FAVORITE));
		// With an empty favourites table the screen shows the no_favorites tip instead of rows.
		MessageListTest.okOnTheTipCloses(MessageListTest.next(main, homelist.class), R.string.no_favorites);
	}

	@Test
	public void listMenuOpensFavouritesTheMarketAndQuitsOnlyTheList() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.mButton_ok.performClick();
		smslist list = MessageListTest.next(main, smslist.class);
		// smslist handles the same menu ids that smsedit_2 exposes.
		list.onOptionsItemSelected(new RoboMenuItem(smsedit_2.FAVORITE));
		assertEquals(homelist.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.onOptionsItemSelected(new RoboMenuItem(smsedit_2.MORE));
		assertEquals("market://details?id=net.ds0101.FindTen", shadowOf(list).getNextStartedActivity().getDataString());
		// QUIT finishes only the list activity; the main screen started earlier keeps running.
		list.onOptionsItemSelected(new RoboMenuItem(smsedit_2.QUIT));
		assertTrue(list.isFinishing());
		assertFalse(main.isFinishing());
	}
}
