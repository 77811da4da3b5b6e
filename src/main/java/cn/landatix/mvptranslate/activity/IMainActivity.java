/*
 * Callbacks that BaseMainActivity uses to open the phrasebook or show a chosen word.
 */
package cn.landatix.mvptranslate.activity;

import cn.landatix.translate.model.WordModel;

public interface IMainActivity {
	public void startFavActivity();

	public void onLvWordsClick(WordModel w);
}
