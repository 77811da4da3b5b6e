/*
 * Entry screen after the splash. It binds a search box, word list, floating button, rate button
 * and online-query link, and loads the UI labels plus database and table names from string
 * resources. initViews runs initControls, then initVariable, then the inherited baseInit, so the
 * base setup sees every field already filled. initVariable also creates the database helper and
 * parser and builds the ad banner. Through the IMainActivity callbacks, a tapped word opens
 * ViewActivity, and the favorites request opens FavActivity.
 */
package cn.landatix.jako;

import android.content.res.Configuration;
import android.support.design.widget.FloatingActionButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.landatix.mvptranslate.activity.BaseMainActivity;
import cn.landatix.mvptranslate.activity.IMainActivity;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.model.WordModel;
import cn.landatix.translate.parser.CommonParser;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseMainActivity implements IMainActivity {

	/**
	 * Only looks up views and strings; no listeners are attached here, so calling it alone leaves
	 * the screen inert until baseInit runs.
	 */
	public void initControls() {
		btnSwitch = (ImageButton) findViewById(R.id.btnSwitch);
		btnAction = (ImageButton) findViewById(R.id.btnAction);
		tvlangFromLabel = (TextView) findViewById(R.id.tvLangFromLabel);
		tvLangToLabel = (TextView) findViewById(R.id.tvLangToLabel);
		
		svSearch = (SearchView) findViewById(R.id.svSearch);
		lvWords = (ListView)findViewById(R.id.lvWords);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		btnRate = (ImageButton) findViewById(R.id.btnRate);
		tvQueryOnline = (TextView)findViewById(R.id.tvQueryOnline);
		
		lang_from = this.getString(R.string.lang_from);
		lang_to = this.getString(R.string.lang_to);
		
		str_ok = this.getString(R.string.label_ok);
		str_cancel = this.getString(R.string.label_cancel);
		
	
		
		str_rate_it = this.getString(R.string.rate_it);
		str_db_copy_failed = this.getString(R.string.db_copy_failed);
		label_phrasebook = this.getString(R.string.label_phrasebook);
		label_clearhistory = this.getString(R.string.label_clear_history);
		dbName = this.getString(R.string.db_name);
		word_table1 = this.getString(R.string.table1);
		word_table2 = this.getString(R.string.table2);
	
	}
	
	void updateLocale(){
		
		// switch the app resources to Korean
	    String languageToLoad  = "ko";
	    Locale locale = new Locale(languageToLoad);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, 
	                                      getBaseContext().getResources().getDisplayMetrics());
	}
	
	
	public void initVariable() {
		
		dbHelper = new DBHelper(this, dbName);
		modelParser = new CommonParser();
		
		// Stores this activity in the inherited IMainActivity field, so the word-click and
		// favorites callbacks land in the two overrides below.
		iMainActivity = this;
		
		
		// initAdLayout reads ADMOB_BANNER_KEY and adLayout, so both must be assigned before the
		// call below; swapping the order would request an ad with no unit id.
		ADMOB_BANNER_KEY = this.getString(R.string.admob_banner_key);
		adLayout = (RelativeLayout)findViewById(R.id.adLayout);
		initAdLayout();
		
	}
	@AfterViews
	void initViews(){
		
		initControls();
		initVariable();
		baseInit();
	}

	@Override
	public void onLvWordsClick(WordModel w) {
		// Same "word" extra key that ViewActivity reads back as a WordModel.
		ViewActivity_.intent(MainActivity.this).extra("word", w).start();
		
	}

	@Override
	public void startFavActivity() {
		// FavActivity_ is the AndroidAnnotations-generated subclass, which is what has to be
		// started for the @AfterViews setup to run.
		FavActivity_.intent(MainActivity.this).start();
	}

	
}
