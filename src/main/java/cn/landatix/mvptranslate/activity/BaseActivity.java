/*
 * Common base for the translator screens, holding the database helper, word service, parser,
 * language kit, media player, language labels and ad banner. Subclasses fill lang_from, lang_to,
 * the two table names, dbHelper and modelParser before calling these helpers. initLangKit
 * registers the language pair, and initWordService picks the word table from the current language.
 * updateLangLabel orders the two labels to match that language. initAdLayout builds a smart banner
 * and shows it only after an ad loads.
 */
package cn.landatix.mvptranslate.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landatix.translate.LangKit;
import cn.landatix.translate.db.IDBHelper;
import cn.landatix.translate.model.IModelParser;
import cn.landatix.translate.model.WordService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends Activity {

	
	
	public IDBHelper	 dbHelper;
	public WordService wordService;
	public IModelParser modelParser;
	public LangKit		 langKit;
	public MediaPlayer   mediaPlayer;
	
	
	public String dbName;
	
	public String word_table1;
	public String word_table2;
	
	public String lang_from;
	public String lang_to;
	
	public TextView tvlangFromLabel;
	public TextView tvLangToLabel;
	
	
	public boolean isLangToTTS = true;
	
	
	public AdView adView;
	
	

	public String ADMOB_BANNER_KEY;
	public RelativeLayout adLayout;
	Location mLastLocation;
	
	public  void initLangKit(){
		langKit = LangKit.getLangKit(this.getApplicationContext());
		langKit.setLangFrom(lang_from);
		langKit.setLangTo(lang_to);
	}
	
	
	/**
	 * Picks the table by the current language: lang_from selects word_table1, and any other value
	 * selects word_table2. It needs dbHelper and modelParser set beforehand, since both go into
	 * the new WordService.
	 */
	public void initWordService(){
		String currentLang = LangKit.getLangKit(this).getCurrentLang();
		if (currentLang.equals(lang_from)){
			wordService = new WordService(this, word_table1, dbHelper, modelParser);
		}else{
			wordService = new WordService(this, word_table2, dbHelper, modelParser);
		}
	}
	
	/**
	 * Returns 0 when lang equals lang_from and 1 for anything else; lang must not be null, because
	 * equals is called on it.
	 */
	public int getExampleType(String lang){
		int exampleType = 0;
		
		if (lang.equals(lang_from)) {
			exampleType = 0;
		} else {
			exampleType = 1;
		}
		
		return exampleType;
	}
	
	
	/**
	 * When the current language is lang_to, the labels swap so the left label always names the
	 * language being looked up. Requires initLangKit and both label views to be set first.
	 */
	public void updateLangLabel(){
		if(langKit.getCurrentLang().equals(lang_from)){
			tvlangFromLabel.setText(LangKit.getDisplayName(lang_from));
			tvLangToLabel.setText(LangKit.getDisplayName(lang_to));
		}else{
			tvlangFromLabel.setText(LangKit.getDisplayName(lang_to));
			tvLangToLabel.setText(LangKit.getDisplayName(lang_from));
		}
	}
	
	
	/**
	 * The location lookup is wrapped because getLastKnownLocation throws without location
	 * permission; then mLastLocation stays as it was (null at first), and the ad is requested
	 * without a location.
	 */
	public void initAdLayout(){
		try{
			LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			 mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}catch(Exception e){
			e.printStackTrace();
		}
		 
		
		// Calling this again destroys the previous banner and empties the layout, so only one
		// AdView exists at a time.
		if(adView!=null){
			
			
			adView.destroy();
			adLayout.removeAllViews();
		}
		adView = new AdView(this);
		adView.setAdUnitId(ADMOB_BANNER_KEY);
		adView.setAdSize(AdSize.SMART_BANNER);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		if(mLastLocation!=null){
			adRequestBuilder.setLocation(mLastLocation);
		}
		AdRequest adRequest = adRequestBuilder.build();
		
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Skips addView once the banner is already attached, because adding a view that
				// has a parent throws; repeated ad loads only bring it to the front.
				if(adLayout.getChildCount()==0)
					adLayout.addView(adView);
				adView.bringToFront();
				
				super.onAdLoaded();
			}

		});
		
		adView.loadAd(adRequest);
	}
	
	
	
}
