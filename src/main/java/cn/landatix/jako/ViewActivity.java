/*
 * Detail screen for a single word, opened with a WordModel in the "word" intent extra. initViews
 * runs initControls, initVariable and then baseInit. initControls binds the translation and
 * phonetic text views, the play, copy, favorite, share and online-translation buttons, and the
 * example area. It also loads the language pair, database, table and share strings. initVariable
 * restores the word, builds the database helper and parser, turns off the target-language TTS and
 * example flags, and starts the ad banner. The inherited baseInit then works from these fields.
 */
package cn.landatix.jako;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landatix.mvptranslate.activity.BaseViewActivity;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.model.WordModel;
import cn.landatix.translate.parser.CommonParser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_view)
public class ViewActivity extends BaseViewActivity{
	
	public void initControls() {
		tvTranslate = (TextView)findViewById(R.id.tvTranslate);
		tvOrigin = (TextView)findViewById(R.id.tvOrigin);
		
		dbName = this.getString(R.string.db_name);
		
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnPlayFrom = (ImageButton)findViewById(R.id.btnPlayFrom);
		btnPlayTo = (ImageButton)findViewById(R.id.btnPlayTo);
		btnCopy = (ImageButton)findViewById(R.id.btnCopyTo);
		btnFav = (ImageButton)findViewById(R.id.btnFav);
		btnShare = (ImageButton)findViewById(R.id.btnShare);
		btnPlayOnlineTo = (ImageButton)findViewById(R.id.btnPlayOnlineTo);
		btnCopyOnlineTo = (ImageButton)findViewById(R.id.btnCopyOnlineTo);
		
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		copied_to_clipboard = this.getString(R.string.copied_to_clipboard);
		tvResult = (TextView)findViewById(R.id.tvResult);
		tvPhonetic = (TextView)findViewById(R.id.tvPhonetic);
		tvResultMore = (TextView)findViewById(R.id.tvResultMore);
		tvOriginPhonetic = (TextView)findViewById(R.id.tvOriginPhonetic);
		
		btnGoogleTranslate = (Button)findViewById(R.id.btnGoogleTranslate);
		btnExample = (Button)findViewById(R.id.btnExample);
		layoutOnlineTranslate = (RelativeLayout)findViewById(R.id.layoutOnlineTranslate);
		layoutExample = (RelativeLayout)findViewById(R.id.layoutExample);
		tvExample = (TextView)findViewById(R.id.tvExample);
		
		layoutLangTo = (RelativeLayout)findViewById(R.id.layoutLangTo);
		
		lang_from = this.getString(R.string.lang_from);
		lang_to = this.getString(R.string.lang_to);
		dbName = this.getString(R.string.db_name);
		word_table1 = this.getString(R.string.table1);
		word_table2 = this.getString(R.string.table2);
		str_share = this.getString(R.string.share);
		
		resStar = R.drawable.ic_fa_star;
		resStarO = R.drawable.ic_fa_star_o;
	
		
	}

	public void initVariable() {
		
		dbHelper = new DBHelper(this, dbName);
		modelParser = new CommonParser();
		// Both MainActivity and FavActivity put a WordModel under this key; if the extra is
		// absent, the cast of null leaves wordModel null.
		wordModel =(WordModel)this.getIntent().getSerializableExtra("word");
		
		ADMOB_BANNER_KEY = this.getString(R.string.admob_banner_key);
		adLayout = (RelativeLayout)findViewById(R.id.adLayout);
		
		// Set here so the flags already hold false when baseInit runs right after this method.
		IS_SHOW_LANG_TO_TTS = false;
		IS_SHOW_EXAMPLE = false;
		
		// Runs after ADMOB_BANNER_KEY and adLayout are assigned above, because it reads both.
		initAdLayout();
		
	}
	
	@AfterViews
	void initViews(){
		
		initControls();
		initVariable();
		baseInit();
	}

	
	
	
}
