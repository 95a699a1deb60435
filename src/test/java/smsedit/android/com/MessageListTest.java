package smsedit.android.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	/** Starts the activity that the given screen asked for with startActivity. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call must follow exactly
		// one startActivity on that screen.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static List<String> listed(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Collects the toString of each adapter item in position order.
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(adapter.getItem(i).toString());
		}
		return texts;
	}

	static ListView shownList(Activity activity) {
		// The list screens are expected to use a ListView as their whole content view; the cast
		// fails if one is wrapped in a layout.
		return (ListView) shadowOf(activity).getContentView();
	}

	/** The contents that a plain query on the copied table gives, newest first. */
	static List<String> contents(Activity activity, String where, String... args) {
		// The where text is pasted into the SQL as is and only args are bound; ordering by SMS_ID
		// descending is the newest-first order the screens must show.
		Cursor cursor = new ToDoDB(activity).getReadableDatabase().rawQuery("SELECT " + ToDoDB.SMSCONTENT
				+ " FROM " + ToDoDB.TABLE_NAME + " WHERE " + where + " ORDER BY " + ToDoDB.SMS_ID + " DESC", args);
		return column(cursor, 0);
	}

	/** The texts in one column of every row, in the cursor's order; closes the cursor. */
	static List<String> column(Cursor cursor, int index) {
		List<String> texts = new ArrayList<String>();
		while (cursor.moveToNext()) {
			texts.add(cursor.getString(index));
		}
		// The cursor is closed here, so callers must not reuse it.
		cursor.close();
		return texts;
	}

	@Test
	public void okListsTheMatchingMessagesNewestFirst() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.mButton_sex.performClick();
		MainScreenTest.tapItem(1);     // 女; the audience stays 不选
		main.mButton_classic.performClick();
		MainScreenTest.tapItem(5);     // 生日祝福
		main.mButton_ok.performClick();
		smslist list = next(main, smslist.class);

		List<String> expected = contents(list, ToDoDB.SEX + "=? AND " + ToDoDB.CLASSIC + "=?", "女", "生日祝福");
		// At least two rows are required so the order check means something; with zero or one row
		// any order would pass.
		assertTrue(expected.size() > 1);
		assertEquals(expected, listed(shownList(list)));

		// With no category and no raw selection, the sex filter alone must still give a valid query.
		assertEquals(contents(list, ToDoDB.SEX + "=?", "男"), column(new ToDoDB(list).select("男", null, "不选", null), 4));
	}

	@Test
	public void noMatchShowsTheTipAndItsOkClosesTheList() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.mButton_sex.performClick();
		MainScreenTest.tapItem(0);     // 男
		main.mButton_crowd.performClick();
		MainScreenTest.tapItem(2);     // 恋人
		main.mButton_classic.performClick();
		MainScreenTest.tapItem(1);     // 重阳节
		main.mButton_ok.performClick();
		// This filter combination matches no row, so the list screen shows the match_fails tip.
		okOnTheTipCloses(next(main, smslist.class), R.string.match_fails);
	}

	/** The screen shows only the tips_title dialog with the given message, and its OK closes the screen. */
	static void okOnTheTipCloses(Activity screen, int message) {
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.tips_title), shadowOf(tip).getTitle().toString());
		assertEquals(screen.getString(message), shadowOf(tip).getMessage().toString());
		// The screen must stay open until OK is pressed.
		assertFalse(screen.isFinishing());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted to the main looper before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchNeedsEveryWordInAnyOrder() throws Exception {
		smsedit_2 main = MainScreenTest.launch();
		main.mButton_search.performClick();
		Searchlist search = next(main, Searchlist.class);
		EditText box = (EditText) search.findViewById(R.id.widget30);
		ListView results = (ListView) search.findViewById(R.id.widget32);

		// The words are typed in the opposite order to the query below; each word must match on
		// its own, joined by AND.
		box.setText("快乐 生日");
		search.findViewById(R.id.widget31).performClick();
		List<String> expected = contents(search, ToDoDB.SMSCONTENT + " LIKE ? AND " + ToDoDB.SMSCONTENT + " LIKE ?", "%生日%", "%快乐%");
		assertTrue(expected.size() > 1);
		assertEquals(expected, listed(results));

		box.setText("");
		search.findViewById(R.id.widget31).performClick();
		// An empty box lists every row, the same as WHERE 1.
		assertEquals(contents(search, "1"), listed(results));

		// The row has an apostrophe and a capital letter, and "day it's" must still find it, so
		// the search must neither break on a quote nor depend on ASCII letter case.
		ContentValues row = new ContentValues();
		row.put(ToDoDB.SMSCONTENT, "It's a good day");
		new ToDoDB(search).getWritableDatabase().insert(ToDoDB.TABLE_NAME, null, row);
		box.setText("day it's");
		search.findViewById(R.id.widget31).performClick();
		assertEquals(List.of("It's a good day"), listed(results));

		box.setText("没有这样的词");
		search.findViewById(R.id.widget31).performClick();
		// No match leaves the list empty and shows the match_fails toast.
		assertEquals(0, results.getAdapter().getCount());
		assertEquals(search.getString(R.string.match_fails), ShadowToast.getTextOfLatestToast());
	}
}
