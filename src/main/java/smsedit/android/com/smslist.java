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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own long-click listener for the list.
 */
public class smslist extends Activity implements AdapterView.OnItemLongClickListener{

     /** ListView对象 */
     private ListView mListView;
     //创建对象，用于访问待办事项数据库
     private ToDoDB mToDoDB;
     private MySmsDB mMySmsDB; //创建对象，用于访问我的收藏夹
     
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         Intent it=getIntent();
         // The extras hold the keys set by smsedit_2's confirm button, and getData reads them, so
         // this screen expects to be started from there.
         Bundle bundle=it.getExtras();

         // 创建待办事项数据库
         mToDoDB = new ToDoDB(this);
         mMySmsDB  =   new MySmsDB(this);


         mListView = new ListView(this);

         // The list is built once here; favourites saved later do not change it.
         List<String> data = getData(mToDoDB,bundle);
         if(data.isEmpty()){
             new AlertDialog.Builder(this)
             .setTitle(getString(R.string.tips_title))
             .setMessage(getString(R.string.match_fails))
             .setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener (){
             public void onClick(DialogInterface dialog, int which)
             {
                 finish();
             }

             })
             .show();	        	
         }else {
             // Each string becomes one row through the vlist layout, and the ListView alone is the
             // whole content view.
             mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.vlist, data));
             setContentView(mListView);
             //注册长点击事件
             mListView.setOnItemLongClickListener(this);			
         }
     }
     
     //友盟
     public void onResume() {
     		super.onResume();
     		MobclickAgent.onResume(this);
     		}
     public void onPause() {
     		super.onPause();
     		MobclickAgent.onPause(this);
     		}
     
     public void onDestroy()
     {
         super.onDestroy();
         mToDoDB.close();
         mMySmsDB.close();

     }



     //长点击事件
     public boolean onItemLongClick(AdapterView<?> parent, View view,
                   int position, long id) {
   	   // The adapter holds Strings, so the item at this position is the message text itself.
   	   String ss_content=mListView.getItemAtPosition(position).toString();
   	   openOptionsDialogEdit(ss_content);
         // Returning true consumes the long press, so no normal item click fires after it.
         return true;     	    
     }

    //设置list的各项内容
     private List<String> getData(ToDoDB mToDoDB,Bundle bundle)
     {
         List<String> data = new ArrayList<String>();
         
         String sex=bundle.getString("sex");
         String crowd=bundle.getString("crowd");
         String classic=bundle.getString("classic");
         Cursor cursor = mToDoDB.select(sex, crowd, classic,null);		
         if(cursor != null )
         {
             cursor.moveToFirst();            
             // With an empty cursor, moveToFirst fails and isAfterLast is already true, so the
             // loop adds nothing and the empty list triggers the no-match dialog.
             while(!cursor.isAfterLast())
             {
              // Column index 4 of the selected rows is read as the message text.
              int col_content = 4;			
              String ss=cursor.getString(col_content);
              data.add(ss);
              cursor.moveToNext();
             }
             // The cursor is closed before returning; the list keeps only the strings already read
             // from it.
             cursor.close();
             return data;
         }else {
        	 return data;
         }

     }//getData

  //编辑短信
     public void openOptionsDialogEdit(final String ss_content) { 
 		// Closes the helper opened in onCreate and opens a new one, so each dialog works with a
 		// fresh MySmsDB, and onDestroy closes the last one.
 		mMySmsDB.close();
 		mMySmsDB  =   new MySmsDB(this);
 		final CharSequence[] items = {getString(R.string.send_sms),  //0
 				getString(R.string.send_email),  //1
 				getString(R.string.copy),        //2
 				getString(R.string.favorite),   //3 收藏语句
 				getString(R.string.cancel)       //4 取消操作
 				};   
 		AlertDialog.Builder builder= new AlertDialog.Builder(this); 
 		builder.setTitle(getString(R.string.option_title)); 
 		builder.setItems(items, 
 				new DialogInterface.OnClickListener(){ 
 					@Override 
 					public void onClick(DialogInterface dialog, int item) { 
 						//设置短信         
 						switch(item){
 						// Cases follow the items array indexes; index 4, cancel, matches no case,
 						// so choosing it only dismisses the dialog.
 						case 0:
 							// The smsto: URI has no number, so the recipient is left empty, and
 							// the text travels in the sms_body extra.
 							Uri uri_sms = Uri.parse("smsto:");
 							Intent it_sms = new Intent(Intent.ACTION_SENDTO, uri_sms);
 							it_sms.putExtra("sms_body", ss_content);
 							// If no app handles the intent, the error is only printed and the
 							// dialog still closes.
 							try {   
 								smslist.this.startActivity(it_sms);   
 							} catch (ActivityNotFoundException e) {    
 								e.printStackTrace();   
 							} 
 							break;
 						case 1:
 							Uri uri_mail = Uri.parse("mailto:");
 							Intent it_mail = new Intent(Intent.ACTION_SENDTO, uri_mail);
 							it_mail.putExtra(Intent.EXTRA_TEXT, ss_content); 
 							try {   
 								smslist.this.startActivity(it_mail);   
 							} catch (ActivityNotFoundException e) {    
								e.printStackTrace();   
 							} 
 							break;
 						case 2:
 							// Uses the older android.text.ClipboardManager, whose setText puts the
 							// message on the clipboard as plain text.
 							ClipboardManager clipboard =(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);   
 							clipboard.setText(ss_content);   
 							break;
 						case 3:
 							// Saves the long-pressed text into the favourites database behind
 							// homelist.
 							mMySmsDB.insert(ss_content);
 									break;
	 				//默认什么都不做    
 						}
 					}
 				});
 			builder.show();    
 		}//openOptionsDialogEdit
     
     //工具栏
 	public boolean onCreateOptionsMenu(Menu menu){
 		// The ids are smsedit_2's FAVORITE, MORE and QUIT, the cases in onOptionsItemSelected.
 		menu.add(0,smsedit_2.FAVORITE,0,getString(R.string.favorite));
 		menu.add(0,smsedit_2.MORE,1,getString(R.string.more));
 		menu.add(0,smsedit_2.QUIT,2,getString(R.string.quit));
 		return super.onCreateOptionsMenu(menu);
 	}

 	public boolean onOptionsItemSelected(MenuItem item){
 		switch (item.getItemId()) {
 		case smsedit_2.FAVORITE:	
 				Intent it_FAVORITE=new Intent();
 				it_FAVORITE.setClass(smslist.this,homelist.class);
 				this.startActivity(it_FAVORITE);
 			break;
 		case smsedit_2.MORE:
             Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.ds0101.FindTen"));
             it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             try {
                 startActivity(it);
                 } catch(ActivityNotFoundException e) {
                     e.printStackTrace();
                     Intent it1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=net.ds0101.FindTen"));
                     startActivity(it1);
                 }	
 			break;
 		// Unlike smsedit_2, quit only finishes this activity, so the process and the earlier
 		// screens stay alive.
 		case smsedit_2.QUIT:
             finish();
 			break;
 		}
 		return super.onOptionsItemSelected(item);
 	}         
     
 }
