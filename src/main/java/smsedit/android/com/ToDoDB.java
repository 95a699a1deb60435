/*
 * Opens the message database, where each text is tagged with sex, crowd and classic category
 * columns next to its content. select joins optional tag filters and a raw extra condition into
 * one WHERE clause and returns rows newest first. onUpgrade drops and recreates the table, so a
 * version change discards all stored rows.
 */
package smsedit.android.com;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ToDoDB extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "SMS.db";

	public static final String TABLE_NAME = "sms_table";
	public static final String SMS_ID = "sms_id";
	public static final String SEX = "sms_sex"; //性别
	public static final String CROWD = "sms_crowd"; //人群
	public static final String CLASSIC = "sms_classic"; //经典
	public static final String SMSCONTENT = "sms_content"; //内容

	public static final int DATABASE_VERSION = 1;

	public ToDoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + SMS_ID
				+ " INTEGER primary key autoincrement, " + SEX + " text,"
				+ CROWD + " text," + CLASSIC + " text," + SMSCONTENT + " text" + ");";
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.w("Runtime",e.toString());
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("YANZHI", "database upgrade to: " + newVersion);
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.w("Runtime",e.toString());
		}
		// Recreates the empty table after the drop, using the same schema as a fresh install.
		onCreate(db);
	}

	@SuppressWarnings("unused")
	private void insert() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String sql = "INSERT INTO " + TABLE_NAME + " (" + SEX + "," + CROWD
					+ "," + CLASSIC + "," + SMSCONTENT +") VALUES ( 'F','同事','生日','这是一个调试程序,android是一个小猪猪')";
			db.execSQL(sql);
			db.close();
		} catch (SQLiteException e) {
			Log.w("Runtime",e.toString());
		}
	}

	/**
	 * selection is inserted into the SQL unchanged, so the caller must escape quotes in it.
	 * Returns null if the query throws.
	 */
	public Cursor select(String sex, String crowd, String classic, String selection) {
		String selection_sex = "";
		String selection_crowd = "";
		String selection_classic = "";

		SQLiteDatabase db = this.getReadableDatabase();
		// A tag is skipped when it is null, empty or the literal "不选". Otherwise it matches as a
		// substring.
		if (sex != null && sex.length()>0 && !sex.equals("不选"))
		{
			selection_sex = SEX + " like '%"+ sex + "%' AND ";
		}
		if (crowd != null && crowd.length()>0 && !crowd.equals("不选"))
		{
			selection_crowd = CROWD + " like '%"+ crowd + "%'" + " AND ";
		}
		if (classic != null && classic.length()>0 && !classic.equals("不选"))
		{
			// Only the classic clause checks whether a selection follows before adding AND; the
			// sex and crowd clauses always end with AND, which is dropped below when nothing follows.
			selection_classic = CLASSIC + " like '%"+ classic + "%'" + (((selection != null) && (selection.length()>0))?" AND ":"");
		}
		// Example: sex "F" with no crowd, classic or selection gives "sms_sex like '%F%' AND ".
		// The trailing AND is then stripped, leaving "sms_sex like '%F%'". With nothing set at
		// all, where is empty.
		String where = selection_sex+selection_crowd+selection_classic
				+(((selection != null) && (selection.length()>0))?selection:"");
		if (where.endsWith(" AND ")) {
			where = where.substring(0, where.length() - " AND ".length());
		}
		Cursor cur = null;
		try {
			// Column order is fixed: id, sex, crowd, classic, content. Callers read content at
			// index 4. Sorting by id descending shows the newest rows first.
			cur = db.query(TABLE_NAME, new String[] { SMS_ID, SEX,
					CROWD, CLASSIC, SMSCONTENT }, where, null, null,
                    null,
					SMS_ID + " DESC");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return cur;
	}

}
