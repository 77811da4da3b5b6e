/*
 * Drives the main lookup screen: text typed in the search box is looked up in the local word
 * database on a serial background task, and the result list is shown on the UI thread. An empty
 * query shows the history for the current language direction instead. baseInit must run after the
 * view and string fields are assigned. It wires the listeners, checks for the bundled database and
 * copies it in the background behind a spinner when it is absent, then loads the history. Word
 * clicks, the online-query row and the phrasebook menu item are passed to iMainActivity. The
 * switch button swaps the direction and reloads the history.
 */
package cn.landatix.mvptranslate.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.landatix.mvptranslate.adapter.WordAdapter;
import cn.landatix.translate.LangKit;
import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.db.IDBHelper;
import cn.landatix.translate.model.WordModel;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class BaseMainActivity extends BaseActivity {

	public ImageButton btnRate;

	public ImageButton btnSwitch;
	public TextView tvQueryOnline;
	public ListView lvWords;

	public SearchView svSearch;
	public String label_phrasebook;
	public String label_clearhistory;
	/**
	 * Menu item ids for the popup built in btnActionClickListener; its switch matches on them, so
	 * they must stay distinct.
	 */
	static final int ID_PHRASEBOOK = 0;
	static final int ID_CLEARHISTORY = 1;

	public FloatingActionButton fab;
	public ProgressDialog progressDialog;
	public String currentLang;

	public ImageButton btnAction;
	public ImageView avAction;
	/**
	 * Latest list from doSearch, written on the background thread and cleared in place by the
	 * clear-history menu item.
	 */
	public List<WordModel> words;
	/**
	 * Receives word clicks and the phrasebook request, so it must be set before any of those
	 * listeners can fire.
	 */
	public IMainActivity iMainActivity;

	/**
	 * Must be called once the view fields and dbName are assigned, because every listener is
	 * attached here with no null checks. A needed database copy runs on a background thread, so
	 * initDataBase returns at once.
	 */
	public void baseInit() {

		initLangKit();
		updateLangLabel();

		svSearch.setOnQueryTextListener(onSvSearchQueryTextListener);
		btnSwitch.setOnClickListener(btnSwitchClickListener);
		btnRate.setOnClickListener(btnRateClickListener);

		fab.setOnClickListener(fabOnClickListener);
		tvQueryOnline.setOnClickListener(tvQueryOnlineClickListener);
		// Starts hidden; onSearchComplete shows it later only for short result lists and a
		// non-empty search text.
		tvQueryOnline.setVisibility(View.GONE);
		lvWords.setOnItemClickListener(lvWordsOnItemClickListener);

		btnAction.setOnClickListener(btnActionClickListener);
		dbHelper = new DBHelper(this, dbName);
		fab.setVisibility(View.GONE);
		initDataBase();
		initWordService();
		// An empty query loads the history instead of searching, so the list opens on recent
		// words.
		onSearch("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guards against onResume running before svSearch has been assigned.
		if (svSearch != null) {
			svSearch.clearFocus();
			hideVirtualKeyboard(svSearch);
		}
	}

	public void onSearch(String query) {
		// Cancels queued and running search_local tasks, interrupting them, before starting the
		// new one, so each keystroke replaces the previous lookup. The tasks run one at a time, so
		// a lookup that still finishes does so before the new one, never after it.
		BackgroundExecutor.cancelAll("search_local", true);
		doSearch(query);
	}

	@Background(id = "search_local", serial = "search_local")
	public void doSearch(String query) {
		// An empty or null query shows the history for the current direction rather than searching
		// all words.
		if (!TextUtils.isEmpty(query)) {
			words = wordService.search(query);
			onSearchComplete(words);
		} else {
			words = wordService.getHistories(langKit.getCurrentLang());
			onSearchComplete(words);
		}
	}

	/**
	 * Runs on the UI thread because it replaces the adapter. The online-query row shows only for a
	 * non-null list of fewer than five words together with a non-empty search text. For example,
	 * three results for "hello" show it, while five or more results, or a null list, hide it.
	 */
	@UiThread
	public void onSearchComplete(List<WordModel> words) {
		lvWords.setAdapter(new WordAdapter(BaseMainActivity.this, words));
		if (words != null && words.size() < 5) {
			if (!TextUtils.isEmpty(tvQueryOnline.getText().toString())) {
				tvQueryOnline.setVisibility(View.VISIBLE);
			} else {
				tvQueryOnline.setVisibility(View.GONE);
			}
		} else {
			tvQueryOnline.setVisibility(View.GONE);
		}
	}

	public void hideVirtualKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Labels follow the saved direction. When the current language is lang_from, the labels read
	 * lang_from then lang_to; otherwise they are swapped, so two switches restore the original
	 * order.
	 */
	@Override
	public void updateLangLabel() {
		if (langKit.getCurrentLang().equals(lang_from)) {
			tvlangFromLabel.setText(LangKit.getDisplayName(lang_from));
			tvLangToLabel.setText(LangKit.getDisplayName(lang_to));
		} else {
			tvlangFromLabel.setText(LangKit.getDisplayName(lang_to));
			tvLangToLabel.setText(LangKit.getDisplayName(lang_from));
		}
	}

	/**
	 * If checkDataBase reports no database, an indeterminate spinner is shown and startCopyDB runs
	 * in the background. Either failCopyDB or finishCopyDB then dismisses the spinner.
	 */
	public void initDataBase() {
		IDBHelper dbHelper = new DBHelper(this, dbName);
		if (!dbHelper.checkDataBase()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			startCopyDB();
		}
	}

	/**
	 * Runs off the UI thread. Any exception from createDataBase goes to failCopyDB and returns
	 * early, so only one of the two callbacks runs.
	 */
	@Background
	public void startCopyDB() {
		IDBHelper dbHelper = new DBHelper(this, dbName);
		try {
			dbHelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
			failCopyDB();
			return;
		}
		finishCopyDB();
	}

	public String str_db_copy_failed;

	/**
	 * Without the database the screen cannot work: the user is told and it closes.
	 */
	@UiThread
	public void failCopyDB() {
		progressDialog.dismiss();
		Toast.makeText(this, str_db_copy_failed, Toast.LENGTH_LONG).show();
		finish();
	}

	@UiThread
	public void finishCopyDB() {
		progressDialog.dismiss();
	}

	public String str_rate_it;
	public String str_ok;
	public String str_cancel;

	/**
	 * The positive button opens the store page through launchMarket; cancel only closes the
	 * dialog.
	 */
	public void showRateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(str_rate_it);
		builder.setNegativeButton(str_cancel, null);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				launchMarket();
			}
		};
		builder.setPositiveButton(str_ok, listener);
		builder.show();

	}

	/**
	 * Builds a market: URI from this app's package name. If no installed app handles it,
	 * startActivity throws ActivityNotFoundException and a toast is shown instead.
	 */
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	private View.OnClickListener btnRateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showRateDialog();
		}
	};

	private View.OnClickListener fabOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.v("T", "fab clicked");
		}
	};

	private View.OnClickListener tvQueryOnlineClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Only langFrom is filled, with the raw search text, so the receiver gets a word that
			// has no stored translation.
			WordModel wordModel = new WordModel();
			wordModel.langFrom = tvQueryOnline.getText().toString();
			iMainActivity.onLvWordsClick(wordModel);
		}
	};

	public View.OnClickListener btnSwitchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Saves the other language as current, then rebuilds the labels and the word service
			// for the new direction before reloading the history, which depends on the saved
			// language.
			String currentLang = langKit.getCurrentLang();
			String otherLang = langKit.otherLang(currentLang);
			langKit.saveCurrentLang(otherLang);
			updateLangLabel();
			initWordService();
			onSearch("");
		}
	};

	/**
	 * Both callbacks search and copy the text into tvQueryOnline, which onSearchComplete reads to
	 * decide whether to show the row. Returning false keeps the SearchView's default handling.
	 */
	public SearchView.OnQueryTextListener onSvSearchQueryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			onSearch(query);
			tvQueryOnline.setText(query);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			onSearch(newText);
			tvQueryOnline.setText(newText);
			return false;
		}

	};

	private AdapterView.OnItemClickListener lvWordsOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			WordModel w = (WordModel) lvWords.getItemAtPosition(position);
			// The tapped entry is passed unchanged to iMainActivity.
			iMainActivity.onLvWordsClick(w);
		}

	};

	private View.OnClickListener btnActionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Hides the keyboard before the popup appears.
			hideVirtualKeyboard(svSearch);

			PopupMenu popupMenu = new PopupMenu(BaseMainActivity.this,
					btnAction);
			popupMenu
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							switch (menuItem.getItemId()) {
							case ID_PHRASEBOOK:
								iMainActivity.startFavActivity();
								break;
							case ID_CLEARHISTORY:
								// Empties the stored history, the cached list and the on-screen
								// list together, so all three stay consistent.
								wordService.clearHistory();
								words.clear();
								lvWords.setAdapter(new WordAdapter(
										BaseMainActivity.this, null));
								break;
							default:
								break;
							}
							// Returning false reports the click as not consumed by this listener.
							return false;
						}

					});

			// The items are added each time the button is pressed, with order 0 for the phrasebook
			// and 1 for clearing history.
			popupMenu.getMenu().add(0, ID_PHRASEBOOK, 0, label_phrasebook);
			popupMenu.getMenu().add(0, ID_CLEARHISTORY, 1, label_clearhistory);
			popupMenu.show();

		}
	};

}
