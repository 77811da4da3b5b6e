/*
 * Shows the saved-favorites list. After the views are bound, initViews runs three steps in a fixed
 * order. initControls looks up the widgets and reads the language, database and table names from
 * resources. initVariable builds the database helper and parser and registers this activity as the
 * click callback. The inherited baseInit then uses all those fields to wire listeners and load
 * favorites. Tapping a word opens ViewActivity with that word attached.
 */
package cn.landatix.jako;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.landatix.mvptranslate.activity.BaseFavActivity;
import cn.landatix.mvptranslate.activity.IMainActivity;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.model.WordModel;
import cn.landatix.translate.parser.CommonParser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_fav)
public class FavActivity extends BaseFavActivity implements IMainActivity {
	@AfterViews
	void initViews(){
		initControls();
		initVariable();
		// Must come last: baseInit dereferences the widgets, names, parser and callback set by the
		// two calls above.
		baseInit();
	}
	
	public void initControls() {
		lang_from = this.getString(R.string.lang_from);
		lang_to = this.getString(R.string.lang_to);
		
		btnSwitch = (ImageButton) findViewById(R.id.btnSwitch);
		
		tvlangFromLabel = (TextView) findViewById(R.id.tvLangFromLabel);
		tvLangToLabel = (TextView) findViewById(R.id.tvLangToLabel);
		
		btnClearFav = (ImageButton) findViewById(R.id.btnClearFav);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		
		lvWords = (ListView)findViewById(R.id.lvWords);
		
		lang_from = this.getString(R.string.lang_from);
		lang_to = this.getString(R.string.lang_to);
		dbName = this.getString(R.string.db_name);
		word_table1 = this.getString(R.string.table1);
		word_table2 = this.getString(R.string.table2);
	}

	public void initVariable() {
		dbHelper = new DBHelper(this, dbName);
		
		modelParser = new CommonParser();
		
		iMainActivity = this;
	}
	
	
	
	@Override
	public void onLvWordsClick(WordModel w) {
		// The "word" extra key must match the one ViewActivity reads with getSerializableExtra.
		ViewActivity_.intent(FavActivity.this).extra("word", w).start();
	}

	@Override
	public void startFavActivity() {
		
	}
}
