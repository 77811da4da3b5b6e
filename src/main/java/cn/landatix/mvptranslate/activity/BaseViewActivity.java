/*
 * Shows one word in detail. The stored translation comes from the local database, while an online
 * translation and example sentences are each fetched on a background task and written back on the
 * UI thread. Source or translated text can be spoken through a shared MediaPlayer. baseInit must
 * run after wordModel and the view fields are set; it fills the views, records database words in
 * history and starts the online translation. Two tabs share the lower area: state_tab chooses
 * which panel toggleTab shows, and switching tabs cancels the pending network tasks.
 */
package cn.landatix.mvptranslate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landatix.translate.common.GoogleTranslate;
import cn.landatix.translate.model.Example;
import cn.landatix.translate.model.TranslateResult;
import cn.landatix.translate.model.WordModel;
import cn.trinea.android.common.util.ToastUtils;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class BaseViewActivity extends BaseActivity {

	public WordModel wordModel;
	public List<Example> examples;
	public String queryOnline;

	public TextView tvTranslate;

	public TextView tvOrigin;
	public TextView tvPhonetic;
	public TextView tvOriginPhonetic;
	public ImageButton btnBack;
	public ImageButton btnPlayFrom;
	public ImageButton btnPlayTo;
	public ImageButton btnCopy;
	public ImageButton btnFav;

	public Button btnGoogleTranslate;
	public TextView tvResult;

	public TextView tvResultMore;
	public ImageButton btnCopyOnlineTo;
	public ImageButton btnPlayOnlineTo;
	public TextView tvExample;

	public Button btnExample;
	public ImageButton btnShare;

	public ProgressBar progressBar;

	public RelativeLayout layoutOnlineTranslate;

	public RelativeLayout layoutExample;

	public RelativeLayout layoutLangTo;

	/**
	 * Tab state values. state_tab holds one of them, and toggleTab leaves the panels unchanged for
	 * any other value.
	 */
	public int STATE_TAB_GOOGLE = 0;
	public int STATE_TAB_EXAMPLE = 1;

	public int state_tab;

	public void baseInit() {
		initLangKit();
		initWordService();

		tvOrigin.setText(wordModel.langFrom);

		// id -1 marks a word from the online lookup, not the local database. Such a word shows no
		// stored translation, hides layoutLangTo and its star, and is not added to history.
		if (wordModel.id != -1) {
			tvTranslate
					.setText(Html.fromHtml(wordModel.langTo));
		}

		tvPhonetic.setTypeface(Typeface.SANS_SERIF);
		tvOriginPhonetic.setTypeface(Typeface.SANS_SERIF);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAllTask();
				finish();
			}
		});

		btnPlayFrom.setOnClickListener(btnPlayFromOnClickListener);
		btnPlayTo.setOnClickListener(btnPlayToOnClickListener);
		btnCopy.setOnClickListener(btnCopyOnClickListener);
		btnFav.setOnClickListener(btnFavOnClickListener);

		// A fav value of 1 shows the filled star; any other value shows the empty one.
		if (wordModel.fav == 1) {
			btnFav.setImageDrawable(getResources().getDrawable(resStar));
		} else {
			btnFav.setImageDrawable(getResources().getDrawable(resStarO));
		}
		btnGoogleTranslate.setOnClickListener(btnGoogleTranslateClickListener);
		btnExample.setOnClickListener(btnExampleClickListener);
		btnShare.setOnClickListener(btnShareClickListener);
		btnPlayOnlineTo.setOnClickListener(btnPlayOnlineToClickListener);
		btnCopyOnlineTo.setOnClickListener(btnCopyOnlineToClickListener);

		if (wordModel != null) {
			// Keeps the source text so that the Google tab button can restart the translation
			// later.
			queryOnline = wordModel.langFrom;
			if (wordModel.id != -1) {
				wordService.addHistory(wordModel.id, langKit.getCurrentLang());
			} else {
				layoutLangTo.setVisibility(View.GONE);
				btnFav.setVisibility(View.GONE);
			}
			Log.v("T", "debug");
		}

		// Starts the online translation right away, then marks the Google tab as current so the
		// tab buttons treat it as active.
		onPrepareGoogleTranslate(queryOnline);
		state_tab = STATE_TAB_GOOGLE;
		togglePlayButton();
		if (!IS_SHOW_EXAMPLE) {
			btnExample.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * When the target language has no speech (isLangToTTS false), the buttons that would speak it
	 * are hidden. In the lang_from direction these are the two target buttons. In the other
	 * direction the source text is in lang_to, so the source button is hidden instead.
	 * IS_SHOW_LANG_TO_TTS set to false hides the stored translation's button in every case.
	 */
	public void togglePlayButton() {
		if (!isLangToTTS) {
			if (langKit.getCurrentLang().equals(lang_from)) {
				btnPlayTo.setVisibility(View.INVISIBLE);
				btnPlayOnlineTo.setVisibility(View.INVISIBLE);
			} else {
				btnPlayFrom.setVisibility(View.INVISIBLE);
			}
		}
		if (!IS_SHOW_LANG_TO_TTS) {
			btnPlayTo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stops both network tasks and clears the progress bar first, so a spinner left by the other
	 * tab does not remain. The shown tab's button gets a white background and the other a
	 * transparent one.
	 */
	public void toggleTab() {
		cancelAllTask();
		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminate(false);
		if (state_tab == STATE_TAB_GOOGLE) {
			layoutOnlineTranslate.setVisibility(View.VISIBLE);
			layoutExample.setVisibility(View.GONE);
			btnExample.setBackgroundColor(Color.TRANSPARENT);
			btnGoogleTranslate.setBackgroundColor(Color.WHITE);
		} else if (state_tab == STATE_TAB_EXAMPLE) {
			layoutOnlineTranslate.setVisibility(View.GONE);
			layoutExample.setVisibility(View.VISIBLE);
			btnExample.setBackgroundColor(Color.WHITE);
			btnGoogleTranslate.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	private View.OnClickListener btnFavOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Flips the favourite flag in the word service and in wordModel together and swaps the
			// icon, so a second tap undoes the first.
			if (wordModel.fav == 1) {
				wordService.removeFromFav(wordModel.id);
				wordModel.fav = 0;
				btnFav.setImageDrawable(getResources().getDrawable(resStarO));
			} else {
				wordService.addToFav(wordModel.id);
				wordModel.fav = 1;
				btnFav.setImageDrawable(getResources().getDrawable(resStar));

			}
		}
	};

	private View.OnClickListener btnPlayFromOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				// Speaks the source text in the current language; a failure to build the URL or
				// start playback is only logged.
				String url = GoogleTranslate.parseURL(wordModel.langFrom,
						langKit.getCurrentLang());
				onPreparePlay(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnPlayToOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Speaks the stored translation in the other language.
				String url = GoogleTranslate.parseURL(wordModel.langTo,
						langKit.otherLang(langKit.getCurrentLang()));
				onPreparePlay(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnCopyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			copy(tvTranslate.getText().toString());
		}
	};

	public String copied_to_clipboard;

	/**
	 * Uses the older android.text ClipboardManager, which holds plain text, then confirms with a
	 * toast.
	 */
	private void copy(String text) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(text);
		ToastUtils.show(this, copied_to_clipboard);
	}

	public String str_share;

	private View.OnClickListener btnGoogleTranslateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			state_tab = STATE_TAB_GOOGLE;
			toggleTab();
			// toggleTab may have cancelled the translation, so it starts again while no result shows.
			if (TextUtils.isEmpty(tvResult.getText())) {
				onPrepareGoogleTranslate(queryOnline);
			}
		}
	};

	private View.OnClickListener btnPlayOnlineToClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				String url = GoogleTranslate.parseURL(tvResult.getText()
						.toString(),
						langKit.otherLang(langKit.getCurrentLang()));
				onPreparePlay(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnExampleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			state_tab = STATE_TAB_EXAMPLE;
			toggleTab();
			if (TextUtils.isEmpty(tvExample.getText())) {
				onPrepareExample(wordModel.langFrom);
			}
		}
	};

	private View.OnClickListener btnShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shares the stored translation only. Nothing happens when it is empty, and a failure
			// to start the chooser is ignored.
			String result = tvTranslate.getText().toString();
			if (!TextUtils.isEmpty(result)) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, result);
				try {
					startActivity(Intent.createChooser(intent, str_share));
				} catch (Exception ex) {
				}
			}
		}
	};

	private View.OnClickListener btnCopyOnlineToClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			copy(tvResult.getText().toString());
		}
	};

	public static final int LIMIT_EXAMPLE_SENTENCE = 5;

	/**
	 * Interrupts the translation and example tasks. Audio playback uses its own id and is left
	 * running.
	 */
	private void cancelAllTask() {
		BackgroundExecutor.cancelAll("search_google", true);
		BackgroundExecutor.cancelAll("google_example", true);
	}

	/**
	 * Cancels any earlier playback task before showing the spinner and starting the new one.
	 */
	public void onPreparePlay(String url) {
		BackgroundExecutor.cancelAll("play_background", true);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
		onPlayBackGround(url);
	}

	@Background(id = "play_background")
	public void onPlayBackGround(String url) {
		// The MediaPlayer is created once and reused. reset returns it to the idle state that
		// setDataSource requires, and the blocking prepare call is why this runs in the
		// background.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clears the progress bar on success and failure alike; on success this happens once
			// playback has started, not when it ends.
			onPlayComplete();
		}
	}

	@UiThread
	public void onPlayComplete() {
		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminate(false);
	}

	/**
	 * Marked for the UI thread, but it only hands the text to the background task.
	 */
	@UiThread
	public void onPrepareGoogleTranslate(String text) {
		doGoogleTranslate(text);
	}

	@Background(id = "search_google")
	public void doGoogleTranslate(String text) {
		// An empty text or a failed request leaves the result empty, and onFinishGoogleTranslate
		// is still called. The source is the current language, the target is the other one, and
		// the device locale's language is passed as the fourth argument.
		String result = "";
		if (!TextUtils.isEmpty(text)) {
			try {
				result = GoogleTranslate.translateAPI2014(text,
						langKit.getCurrentLang(),
						langKit.otherLang(langKit.getCurrentLang()),
						getResources().getConfiguration().locale.getLanguage(),
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		onFinishGoogleTranslate(result);
	}

	@UiThread
	public void onFinishGoogleTranslate(String result) {
		// If parsing fails or there is no translation, the views keep what they already showed.
		// Missing phonetics are cleared rather than left over from an earlier result.
		try {
			TranslateResult translateResult = GoogleTranslate
					.convertJsonStringToTranslateResultV4(result);
			if (!TextUtils.isEmpty(translateResult.trans)) {
				tvResult.setText(translateResult.trans);
				if (!TextUtils.isEmpty(translateResult.phonetic)) {
					tvPhonetic.setText(translateResult.phonetic);
				} else {
					tvPhonetic.setText("");
				}
				if (!TextUtils.isEmpty(translateResult.phonetic2)) {
					tvOriginPhonetic.setText(translateResult.phonetic2);
				} else {
					tvOriginPhonetic.setText("");
				}
				tvResultMore
						.setText(Html.fromHtml(translateResult.dictToString()));
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Cancels any earlier example fetch before showing the spinner that onFinishExample hides.
	 */
	public void onPrepareExample(String query) {
		BackgroundExecutor.cancelAll("google_example", true);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);

		doExample(query);
	}

	@Background(id = "google_example")
	public void doExample(String query) {

		// Examples are requested for the source text in the current language, and the returned
		// string is rendered as HTML.
		String sentences = GoogleTranslate.getExamples(query,
				langKit.getCurrentLang());
		onFinishExample(sentences);
	}

	@UiThread
	public void onFinishExample(String examples) {

		tvExample.setText(Html.fromHtml(examples));
		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminate(false);
	}

	/**
	 * Drawable ids for the filled and empty star, chosen by wordModel.fav.
	 */
	public int resStar;
	public int resStarO;
	/**
	 * When false, these hide the stored translation's play button and the examples tab; both
	 * default to true.
	 */
	public boolean IS_SHOW_LANG_TO_TTS = true;
	public boolean IS_SHOW_EXAMPLE = true;

}
