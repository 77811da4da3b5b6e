/*
 * Launch screen that makes sure the word database exists before the main screen opens. initViews
 * sets the title and asks DBHelper whether the database is present. If it is, MainActivity starts
 * right away. If not, startCopyDB runs createDataBase on a background thread with this activity
 * registered as its IDBCopy listener, and progress reports move the bar on the UI thread. Success
 * opens MainActivity; an exception shows a toast and closes the splash.
 */
package cn.landatix.jako;

import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.landatix.mvptranslate.activity.BaseActivity;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.db.IDBCopy;
import cn.landatix.translate.db.IDBHelper;
import cn.trinea.android.common.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_splash)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SplashActivity extends BaseActivity implements IDBCopy {
    
    @ViewById(R.id.progressDB)
    ProgressBar progressDB;
    @ViewById(R.id.tvTitle)
    public TextView tvTitle;
    
    @StringRes(R.string.app_name)
    String app_name;
    
    @StringRes(R.string.db_name)
    String dbName;
    
    @StringRes(R.string.db_copy_failed)
    String dbCopyFailed;
    
    
    
    @Override
    @UiThread
	public void notifyProgress(int progress) {
		// Keeps the bar monotonic: after 50, a late report of 40 is ignored, and only 60 or more
		// moves it.
		if(copy_progress<progress){
			copy_progress = progress;
			progressDB.setProgress(progress);
		}
	}
	
	/**
	 * Starts at 0, so the first positive report always updates the bar.
	 */
	int copy_progress = 0;
	
	@AfterViews
	void initViews(){
		
		tvTitle.setText(app_name);
		
		
		initDataBase();
		
		
	}
	
	
	public void initDataBase(){
		IDBHelper dbHelper = new DBHelper(this, dbName);
	    // Decides the branch below: true skips the copy entirely, false starts the background
	    // copy.
	    boolean isDataBaseExist = dbHelper.checkDataBase();
	    
	    
	    if(!isDataBaseExist){
	    	startCopyDB();
	    }else{
	    	startMainActivity();
	    }
	}
    
    
    /**
     * Runs off the UI thread. An exception from createDataBase is printed and failCopyDB runs
     * instead of finishCopyDB, so the main screen never opens without the database.
     */
    @Background
	public void startCopyDB(){
		IDBHelper dbHelper = new DBHelper(this, dbName);
		
		// Registered before createDataBase so copy progress can reach notifyProgress while the
		// copy runs.
		dbHelper.setIdbCopy(this);
		try {
			dbHelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
			failCopyDB();
			return;
		}
		
		finishCopyDB();
	}
	
	@UiThread
	public void finishCopyDB(){
		startMainActivity();
	}
	
	/**
	 * Tells the user and closes the splash; the next launch copies again.
	 */
	@UiThread
	public void failCopyDB(){
		ToastUtils.show(this, dbCopyFailed);
		finish();
	}
	
	
	

	void startMainActivity(){
		// Closing the splash right after starting MainActivity keeps it off the back stack, so
		// Back from the main screen does not return here.
		MainActivity_.intent(this).start();
		finish();
	
	}

}
