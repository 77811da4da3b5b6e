/*
 * Base for favorites screens: it wires a word list plus back, clear and language-switch buttons,
 * then loads favorites from the word service into the list. Subclasses must assign the view fields
 * and iMainActivity before calling baseInit. Switching language saves the other language and
 * reloads favorites for it.
 */
package cn.landatix.mvptranslate.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.landatix.mvptranslate.adapter.WordAdapter;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.model.WordModel;

import java.util.List;

public class BaseFavActivity extends BaseActivity {

	public ImageButton btnBack;
	public ImageButton btnClearFav;
	public ImageButton btnSwitch;
	public ListView lvWords;
	
	
	public List<WordModel> words;
	
	public String currentLang;
	
	public IMainActivity iMainActivity;
	
	
	
	
	/**
	 * The four view fields are used directly here, so they must be set first; dbHelper is created
	 * before initWordService and getFav run.
	 */
	public void baseInit(){
		initLangKit();
		updateLangLabel();
		
		
		lvWords.setOnItemClickListener(lvWordsOnItemClickListener);
		btnSwitch.setOnClickListener(btnSwitchClickListener);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btnClearFav.setOnClickListener(btnClearFavClickListener);
		
		
		dbHelper = new DBHelper(this, dbName);

		initWordService();
		
		getFav();
		
		
		
	}

	private AdapterView.OnItemClickListener lvWordsOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The cast relies on the list holding WordModel items, as each adapter is built over
			// words.
			WordModel w = (WordModel) lvWords.getItemAtPosition(position);
			iMainActivity.onLvWordsClick(w);
		}
	};

	

	

	public View.OnClickListener btnSwitchClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			String currentLang = langKit.getCurrentLang();
			String otherLang = langKit.otherLang(currentLang);
			langKit.saveCurrentLang(otherLang);
			updateLangLabel();
			// The service is rebuilt after saving the new language, so getFav reads that
			// language's favorites.
			initWordService();
			getFav();
		}
		
	};
	
	private View.OnClickListener btnClearFavClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empties the in-memory list as well as the stored favorites, then binds a fresh
			// adapter over the empty list.
			words.clear();
			wordService.clearFav();
			lvWords.setAdapter(new WordAdapter(BaseFavActivity.this, words));
		}
	};

	private void getFav() {
		words = wordService.getFav();
		lvWords.setAdapter(new WordAdapter(this, words));
	}

	
	
	

}
