/*
 * Lists the favourite texts saved in MySmsDB. On creation it reads every row. If there are none,
 * it shows a dialog whose OK button finishes the activity; otherwise it shows the texts in a
 * ListView built in code. Long-pressing a text opens a menu to send it by SMS or email, remove it
 * from favourites, or copy it. Removing deletes the rows and reloads the list from the database.
 */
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
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class homelist extends Activity implements AdapterView.OnItemLongClickListener{
	private ListView mListView = null;
	private MySmsDB mMySmsDB = null;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
        mMySmsDB = new MySmsDB(this);
		mListView = new ListView(this);
		List<String> mydata = getmyData(mMySmsDB);
		// In the empty case no content view is set, so the dialog appears over a blank activity.
		if( mydata.isEmpty() ){
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.tips_title))
				.setMessage(getString(R.string.no_favorites))
				.setPositiveButton(getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						homelist.this.finish();
					}
				})
				.show();
		}else{
			ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, R.layout.vlist, mydata);
			mListView.setAdapter(adapter);
			setContentView(mListView);
			mListView.setOnItemLongClickListener(this);
		}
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
        mMySmsDB.close();  
    }
	
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String ss_content = mListView.getItemAtPosition(position).toString();
		openOptionsDialogEdit(ss_content);
		return true;
	}
	
	private List<String> getmyData(MySmsDB mMySmsDB){  
		
		List<String> data = new ArrayList<String>();  
		Cursor cursor = mMySmsDB.select();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Index 1 is the content column, because MySmsDB.select projects id then content.
				String ss = cursor.getString(1);
				data.add(ss);
				cursor.moveToNext();
			}		
			cursor.close();
			return data;
		}
		return data;
	}
	
	public void openOptionsDialogEdit(final String ss_content) {
		// Each time the menu opens, the helper is closed and replaced. The delete, the reload and
		// onDestroy all use whichever instance is current.
		mMySmsDB.close();
		mMySmsDB = new MySmsDB(this);
		CharSequence[] items =  {
				getString(R.string.send_sms),
				getString(R.string.send_email),
				getString(R.string.remove_sms),
				getString(R.string.copy),
				getString(R.string.cancel)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.option_title));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The order here differs from the search screen: position 2 removes and position 3
				// copies. Position 4 (cancel) only closes the dialog.
				switch(item) {
				case 0: {
					Uri uri_sms = Uri.parse("smsto:");
					Intent it_sms = new Intent(Intent.ACTION_SENDTO, uri_sms);
					it_sms.putExtra("sms_body", ss_content);
					try {
						homelist.this.startActivity(it_sms);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}break;
				case 1: {
					Uri uri_mail = Uri.parse("mailto:");
					Intent it_mail = new Intent(Intent.ACTION_SENDTO, uri_mail);
					it_mail.putExtra(Intent.EXTRA_TEXT, ss_content);
					try {
						homelist.this.startActivity(it_mail);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}break;
				case 2: {
					// Deletes every favourite with this exact text, then rebuilds the adapter from
					// a fresh query. Removing the last item leaves an empty list rather than the
					// no-favourites dialog.
					mMySmsDB.delete(ss_content);
					mListView.setAdapter(new ArrayAdapter<String>(homelist.this, R.layout.vlist,
							getmyData(mMySmsDB)));
				}break;
				case 3: {
					ClipboardManager clipboard =  (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(ss_content);
				}break;
				default:break;
				}
			}
		});
		builder.show();
	}
}
