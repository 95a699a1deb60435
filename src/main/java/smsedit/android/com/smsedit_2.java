/*
 * Main screen of the app: three buttons each open a pick-list dialog, and the chosen entry becomes
 * that button's label. The confirm button packs the three labels into extras for smslist, which
 * filters messages by them. Before the layout is set, onCreate makes sure the database files exist
 * and copies the bundled SMS.db asset over the stored copy. Reset restores default labels, and
 * search opens Searchlist. The options menu opens homelist, opens an app store page, or ends the
 * process, and usage events are reported to MobclickAgent in onResume and onPause.
 */
package smsedit.android.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.youmi.android.AdManager;

public class smsedit_2 extends Activity {
    
	//菜单
	public static final int FAVORITE=1;
	/**
	 * Together with FAVORITE above, these ids are also added and switched on by smslist's menu, so
	 * each value must stay distinct.
	 */
	public static final int MORE=2;
	public static final int QUIT=3;
	
	/**
	 * One Bundle is reused on every confirm click; putString overwrites the same three keys, so
	 * each launch of smslist carries the current labels.
	 */
	Bundle bundle =new Bundle();
	public Button mButton_sex;   //性别	
	public Button mButton_crowd; //对象
	public Button mButton_classic; //类别
	public Button mButton_ok;    //确定
	public Button mButton_reset; //重置
	public Button mButton_search;      //搜索
	
    
    //注册广告
    static {
	// Runs once when the class is loaded, before any activity instance is created.
	AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false); 
    } //注册广告
    
  	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {   	
    	//从资源复制SMS.db
    	File file_db   = getDatabasePath("SMS.db");
    	File mysms_db = getDatabasePath("mysms.db");//我的收藏夹
        // Both branches end in copyDataBase, so the asset is written over SMS.db on every
        // onCreate, whether or not the file was already there.
        if(file_db.exists()){
          try {
				file_db.createNewFile();
				Log.w("Runtime","There is on db.");
				copyDataBase();
			} catch (IOException e) {
				// An IOException is only logged, so the activity carries on with whatever file
				// state the copy left.
				Log.w("Runtime=======",e.getMessage());
				e.printStackTrace();
			}
          Log.w("ROBIN","There is db.");
          }else{
            // Creates the databases directory first, so createNewFile and the FileOutputStream in
            // copyDataBase have a folder to write into.
            file_db.getParentFile().mkdirs();
        	try {
        		file_db.createNewFile();
				Log.w("Runtime","There is on db.");
				copyDataBase();
			} catch (IOException e) {
				Log.w("Runtime=======",e.getMessage());
				e.printStackTrace();
			}
          }
        
        if(mysms_db.exists()){
          Log.w("ROBIN","There is db.");
          }else{
        	  mysms_db.getParentFile().mkdirs();
              try {
                		mysms_db.createNewFile();
        				Log.w("Runtime","There is on db.");
        				copyDataBase();
        			} catch (IOException e) {
        				Log.w("Runtime=======",e.getMessage());
        				e.printStackTrace();
        			}
          }  
        
        // The file work above only needs the Context's paths and assets, so it can run before
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main); 
        MobclickAgent.onError(this);
        MobclickAgent.update(this);
        
        //性别
        mButton_sex = (Button) findViewById(R.id.widget35);
        // The dialog writes the chosen item into the button's text, and that text is the only
        // place the choice is kept.
        mButton_sex.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) { 
             smsedit_2.this.openOptionsDialogSex();  
            } 
        });
        
        //对象
        mButton_crowd = (Button) findViewById(R.id.widget37);
        mButton_crowd.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) { 
             smsedit_2.this.openOptionsDialogCrowd();  
            } 
        });
        
        //类别
        mButton_classic = (Button) findViewById(R.id.widget39);
        mButton_classic.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) { 
             smsedit_2.this.openOptionsDialogClassic();  
            } 
        }); 
    	
        //确定
        mButton_ok = (Button) findViewById(R.id.widget40);
        mButton_ok.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) {  
        	 Intent it=new Intent();
             it.setClass(smsedit_2.this, smslist.class);
             bundle.putString("sex", mButton_sex.getText().toString());
             bundle.putString("crowd", mButton_crowd.getText().toString());
             bundle.putString("classic", mButton_classic.getText().toString());
             it.putExtras(bundle);
             startActivity(it);             
            } 
        });
        
        //重置
        mButton_reset = (Button) findViewById(R.id.widget41);
        mButton_reset.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) {
             // Each reset value is an entry of the matching dialog list, so after a reset the
             // labels hold values the dialogs could also produce.
             mButton_sex.setText("不选");             
             mButton_crowd.setText("不选");
             mButton_classic.setText("吉祥话");
            } 
        });
        
        //按词查询
        mButton_search = (Button) findViewById(R.id.widget42);
        mButton_search.setOnClickListener(new Button.OnClickListener() { 
         public void onClick(View v) {  
        	 Intent it=new Intent();
             it.setClass(smsedit_2.this, Searchlist.class);
             startActivity(it);             
            } 
        });
        
    }//onCreate
    
  //友盟
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}
	
    //性别
    public void openOptionsDialogSex() { 
		// Picking index i sets the label to items[i]; for example, choosing the second entry sets
		// the button text to 女.
		final CharSequence[] items = {"男","女","不选"};   
		AlertDialog.Builder builder= new AlertDialog.Builder(this); 
		builder.setTitle("请选择"); 
		builder.setItems(items, 
				new DialogInterface.OnClickListener(){ 
					@Override 
					public void onClick(DialogInterface dialog, int item) { 
						mButton_sex.setText(items[item]); 
					}
				}); 
				builder.show(); 
		}
        
  //对象
    public void openOptionsDialogCrowd() { 
		final CharSequence[] items = {"长辈","朋友","恋人","晚辈","不选"};   
		AlertDialog.Builder builder= new AlertDialog.Builder(this); 
		builder.setTitle(getString(R.string.option_title)); 
		builder.setItems(items, 
				new DialogInterface.OnClickListener(){ 
					@Override 
					public void onClick(DialogInterface dialog, int item) { 
						mButton_crowd.setText(items[item]); 
					}
				}); 
				builder.show(); 
		}
        
    //类别
    public void openOptionsDialogClassic() { 
		// Nine categories; the text chosen here is the category that smslist filters on.
		final CharSequence[] items = {"国庆节","重阳节","结婚祝福","吉祥话","甜蜜情话","生日祝福","笑口常开","经典语录","Greetings"};   
		AlertDialog.Builder builder= new AlertDialog.Builder(this); 
		builder.setTitle(getString(R.string.option_title)); 
		builder.setItems(items, 
				new DialogInterface.OnClickListener(){ 
					@Override 
					public void onClick(DialogInterface dialog, int item) { 
						mButton_classic.setText(items[item]); 
					}
				}); 
				builder.show(); 
    }
    
    //建立数据库
    private void copyDataBase() throws IOException {
    	// 打开本地的 资源文件作为输入流
        InputStream myInput = getAssets().open("SMS.db");

        //这个是存放 数据库数据的
        String outFileName = getDatabasePath("SMS.db").getPath();
        // The file ToDoDB opens. Opening it truncates any existing file before the copy.
        OutputStream myOutput = new FileOutputStream(outFileName);
        
        if(myInput != null){
        	Log.w("Runtime","outFileName success.");
            // 把数据库 输入到 这个文件中 形成一个数据库的文件
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream; for example, a
            // 2500-byte asset takes writes of 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //关闭、释放资源
            myOutput.flush();
            myOutput.close();
    }
    myInput.close();
    }
    
    //工具栏
	public boolean onCreateOptionsMenu(Menu menu){
		// The order arguments 0, 1 and 2 fix the menu order: favorite, more, quit.
		menu.add(0,FAVORITE,0,getString(R.string.favorite));
		menu.add(0,MORE,1,getString(R.string.more));
		menu.add(0,QUIT,2,getString(R.string.quit));
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case FAVORITE:	
				Intent it_FAVORITE=new Intent();
				it_FAVORITE.setClass(smsedit_2.this,homelist.class);
				this.startActivity(it_FAVORITE);
			break;
		case MORE:
            // Tries the market: scheme first; if no app handles it, the ActivityNotFoundException
            // branch opens the same details page over http instead.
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
		case QUIT:
            finish();
             // After finish, killing this app's own process ends the whole app, including any
             // other activities in the task, not just this screen.
             android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}
	
}
