package smsedit.android.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class Searchlist extends Activity implements AdapterView.OnItemLongClickListener{
	private ToDoDB mMainDB;
	private MySmsDB mMySmsDB;
	private ListView mListView;
	private Button mButton_search;

	@Override  
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.search);

		mMainDB = new ToDoDB(this);
		mMySmsDB = new MySmsDB(this);
		mListView = (ListView)findViewById(R.id.widget32);
		mButton_search = (Button)findViewById(R.id.widget31);

		mButton_search.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				List<String> data = getData(mMainDB);
				mListView.setAdapter(new ArrayAdapter<String>(Searchlist.this, R.layout.vlist, data));
				// The adapter is replaced even when nothing matched, so the previous results are
				// cleared before the toast appears.
				if( data.isEmpty() ) {
					Toast.makeText(Searchlist.this,
							Searchlist.this.getString(R.string.match_fails),
							Toast.LENGTH_SHORT).show();
				}else {
					// The long-press handler is attached only after a search returns rows; it
					// stays attached for later searches.
					mListView.setOnItemLongClickListener(Searchlist.this);
				}
			}
		});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		super.onDestroy();
		mMainDB.close();
		mMySmsDB.close();
	}

	/**
	 * Builds a raw SQL condition that needs every space-separated word to occur somewhere in the
	 * content. An empty box adds no keyword condition at all.
	 */
	private List<String> getData(ToDoDB mToDoDB) {

		List<String> data = new ArrayList<String>();

		EditText edit = (EditText)findViewById(R.id.widget30);
		String selection = edit.getText().toString();
		//屏蔽单引号
		selection = selection.replace("'", "''");
		//选择所有包含空格为分界符
		String replacement = "%' AND "+ToDoDB.SMSCONTENT+" LIKE '%$1";
		// Quotes are doubled before anything else, so "it's" becomes "it''s" and stays inside the
		// SQL string literal built below.
		selection = selection.trim();
		try
		{
			// Each run of spaces followed by a word becomes a clause joiner. For example, "happy
			// birthday" becomes "happy%' AND sms_content LIKE '%birthday".
			selection = selection.replaceAll(" +([^ ]+)",replacement);
		}
		catch(PatternSyntaxException e)
		{
			e.printStackTrace();
		}
		if (selection.length()>0) {
			// Wrapping the string completes the first and last literals. "happy birthday" ends up
			// as sms_content LIKE '%happy%' AND sms_content LIKE '%birthday%'.
			selection = ToDoDB.SMSCONTENT + " LIKE '%"+ selection+"%'";
		}

		Cursor cursor = mToDoDB.select(null, null, null, selection);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String ss = cursor.getString(4);
				data.add(ss);
				cursor.moveToNext();
			}
			cursor.close();
			return data;
		}
		return data;

	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The displayed string is the message text itself, so it is used directly as the content
		// for every action.
		String ss_content = mListView.getItemAtPosition(position).toString();
		openOptionsDialogEdit(ss_content);
		return true;
	}

	public void openOptionsDialogEdit(final String ss_content) {
		CharSequence[] items =  {
				getString(R.string.send_sms),
				getString(R.string.send_email),
				getString(R.string.copy),
				getString(R.string.favorite),
				getString(R.string.cancel)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(Searchlist.this);

		builder.setTitle(getString(R.string.option_title));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Case numbers follow the order of items. Position 4 is cancel, which falls
				// through to default and only closes the dialog.
				switch(item) {
				case 0: {
					Uri uri_sms = Uri.parse("smsto:");
					Intent it_sms = new Intent(Intent.ACTION_SENDTO, uri_sms);
					// The "sms_body" extra prefills the messaging app; with no handler installed,
					// the exception is only printed.
					it_sms.putExtra("sms_body", ss_content);
					try {
						startActivity(it_sms);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}break;
				case 1: {
					Uri uri_mail = Uri.parse("mailto:");
					Intent it_mail = new Intent(Intent.ACTION_SENDTO, uri_mail);
					it_mail.putExtra(Intent.EXTRA_TEXT, ss_content);
					try {
						startActivity(it_mail);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}break;
				case 2: {
					ClipboardManager clipboard =  (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里
					clipboard.setText(ss_content);
				}break;
				case 3: {
					// Saving a text that is already a favourite shows the already-saved toast and
					// adds no row.
					mMySmsDB.insert(ss_content);
				}break;
				default:break;
				}
			}
		});
		builder.show();
	}

}
