/*
 * Stores favourite message texts in a local SQLite table that has an autoincrement id column and a
 * text column. insert first queries for a row with the same text, so each text is saved at most
 * once, and a duplicate gets a short toast instead. select returns a cursor over every row, which
 * the caller must read and close. delete removes rows by exact text. The constructor keeps the
 * context so that insert can show the toast.
 */
package smsedit.android.com;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

public class MySmsDB extends SQLiteOpenHelper {
	public static final String MYSMS_DB_NAME = "mysms.db";
	public static final String MYSMS_DB_TABLE = "mysms_table";
	public static final String MYSMS_DB_ID = "mysms_id";
	public static final String MYSMS_CONTENT = "mysms_content";
	public static final int DATABASE_VERSION = 1;

	/**
	 * Used only to build the duplicate toast in insert.
	 */
	private Context m_context = null;

	public MySmsDB(Context context) {
		super(context, MYSMS_DB_NAME, null, DATABASE_VERSION);
		m_context = context;
	}

	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + MYSMS_DB_TABLE + " (" + MYSMS_DB_ID
				+ " INTEGER primary key autoincrement, " + MYSMS_CONTENT + " text);";
		try {
			db.execSQL(sql);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Only logs the new version and leaves the schema and rows as they are.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("YANZHI", "database upgrade to: " + newVersion);
	}

	public void insert(String content) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String[] args = { content };
			// Exact-match lookup on the content column; any hit means the text is already stored.
			Cursor cur = db.query(MYSMS_DB_TABLE, null, MYSMS_CONTENT + "=?", args, null, null, null);

			if (cur.getCount() == 0) {
				String sql = "INSERT INTO " + MYSMS_DB_TABLE + " ("
						+ MYSMS_CONTENT + ") VALUES (?)";
				db.execSQL(sql, new Object[] { content });
				// The database is closed only on the insert path; the duplicate path closes just
				// the cursor.
				db.close();
			} else {
				Toast.makeText(m_context, m_context.getString(R.string.already_saved), Toast.LENGTH_SHORT)
						.show();
			}
			cur.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the query throws. Column 0 is the id and column 1 is the content, which
	 * callers read by index.
	 */
	public Cursor select() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.query(MYSMS_DB_TABLE, new String[] { MYSMS_DB_ID,
					MYSMS_CONTENT }, null, null, null, null, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public void delete(String content) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes every row whose content equals the text exactly, including all copies if
			// there are several.
			String sql = "DELETE FROM " + MYSMS_DB_TABLE + " where " + MYSMS_CONTENT + " = ?";
			db.execSQL(sql, new Object[] { content });
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
