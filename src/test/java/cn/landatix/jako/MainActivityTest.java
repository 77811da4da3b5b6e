/*
 * Exercises the splash and main screens through their views. The splash screen copies the database
 * and hands over to the main screen. The main screen searches the current direction, swaps it,
 * shows the history and opens the menu, the phrasebook and rating. listed() reads the shown words
 * in adapter order, and clickMenu() picks popup entries by position.
 */
package cn.landatix.jako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.landatix.translate.LangKit;
import cn.landatix.translate.model.WordModel;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	/**
	 * Joins each item's langFrom with spaces; an empty or missing adapter gives "".
	 */
	static String listed(ListView list) {
		StringBuilder words = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			words.append(((WordModel) list.getItemAtPosition(i)).langFrom).append(' ');
		}
		return words.toString().trim();
	}

	@Test
	public void splashCopiesTheDatabaseThenOpensTheMainScreen() throws Exception {
		// Removes the copy that setUpApp made, so the splash screen has to copy from assets.
		app.deleteDatabase("jako.db");
		SplashActivity_ splash = launch(SplashActivity_.class, null);
		assertEquals("JaKo Dictionary", splash.tvTitle.getText().toString());
		ProgressBar bar = splash.findViewById(R.id.progressDB);
		// peekNextStartedActivity leaves the intent in place, so next() can still take it below.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(100, bar.getProgress());
		// Sends a stale report of 40 after the copy has finished.
		splash.notifyProgress(40);
		idle();
		assertEquals("a late report moved the bar back", 100, bar.getProgress());
		assertTrue(splash.isFinishing());
		next(splash, MainActivity_.class);

		SplashActivity_ again = launch(SplashActivity_.class, null);
		assertTrue("opens at once when the database is there", again.isFinishing());
		next(again, MainActivity_.class);

		app.deleteDatabase("jako.db");
		// A directory at the .part path makes FileOutputStream fail, so createDataBase throws
		// before any rename.
		app.getDatabasePath("jako.db.part").mkdirs();
		SplashActivity_ failed = launch(SplashActivity_.class, null);
		until(failed::isFinishing);
		assertNull("a failed copy opened the main screen", shadowOf(failed).getNextStartedActivity());
		assertEquals("The dictionary could not be installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsWordsOfTheDirectionAndSwitchSwapsIt() throws Exception {
		MainActivity_ main = launch(MainActivity_.class, null);
		assertEquals("Japanese", main.tvlangFromLabel.getText().toString());
		assertTrue(main.adLayout.getChildAt(0) instanceof AdView);
		// Matches words that start with 日, in the order of the word column. The query-online link
		// is shown as well.
		main.svSearch.setQuery("日", true);
		until(() -> listed(main.lvWords).equals("日曜日 日本 日本語 日記"));
		assertTrue(main.tvQueryOnline.isShown());

		main.btnSwitch.performClick();
		assertEquals("Korean", main.tvlangFromLabel.getText().toString());
		// Switching saves the new direction in LangKit's preferences.
		assertEquals("ko", LangKit.getLangKit(app).getCurrentLang());
		// Not submitted, so the list must update on text change alone.
		main.svSearch.setQuery("한", false);
		until(() -> listed(main.lvWords).equals("한국 한국어 한글"));
	}

	@Test
	public void openedWordsMakeTheHistoryThatTheMenuClears() throws Exception {
		MainActivity_ main = launch(MainActivity_.class, null);
		main.svSearch.setQuery("学", false);
		until(() -> listed(main.lvWords).equals("学校 学生"));
		// Position 1 is 学生. Opening it records that word in the history for "ja".
		main.lvWords.performItemClick(null, 1, 0);
		next(main, ViewActivity_.class);

		// A fresh main screen with no query lists the history of the current language.
		MainActivity_ back = launch(MainActivity_.class, null);
		until(() -> listed(back.lvWords).equals("学生"));
		// The Korean history is empty. Switching back shows the Japanese one again.
		back.btnSwitch.performClick();
		until(() -> listed(back.lvWords).isEmpty());
		back.btnSwitch.performClick();
		until(() -> listed(back.lvWords).equals("学生"));

		// Menu position 1 clears the history.
		clickMenu(back, 1);
		until(() -> listed(back.lvWords).isEmpty());
		assertTrue(words("ja_ko").getHistories("ja").isEmpty());
	}

	static void clickMenu(MainActivity_ main, int position) {
		main.btnAction.performClick();
		idle();
		// Clicks only after idle() has let the popup show.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, position, position);
	}

	@Test
	public void phrasebookListsFavouritesAndClearsThem() throws Exception {
		// Marks id 1 as a favourite in both tables, and puts id 2 in the history on its own.
		words("ja_ko").addToFav(1);
		words("ko_ja").addToFav(1);
		words("ja_ko").addHistory(2, "ja");
		MainActivity_ main = launch(MainActivity_.class, null);
		clickMenu(main, 0);
		FavActivity_ fav = next(main, FavActivity_.class);
		assertEquals("日本", listed(fav.lvWords));
		fav.lvWords.performItemClick(null, 0, 0);
		assertEquals("日本", next(fav, ViewActivity_.class).tvOrigin.getText().toString());

		fav.btnSwitch.performClick();
		assertEquals("한국", listed(fav.lvWords));
		// Clears only the current direction, ko_ja; ja_ko keeps its favourite.
		fav.btnClearFav.performClick();
		assertEquals("", listed(fav.lvWords));
		assertTrue(words("ko_ja").getFav().isEmpty());
		assertEquals(1, words("ja_ko").getFav().size());
		// Two entries: id 2 added above, and 日本, which was opened from the phrasebook.
		assertEquals("the history stays", 2, words("ja_ko").getHistories("ja").size());
	}

	@Test
	public void rateOpensTheMarketOrSaysThereIsNone() throws Exception {
		MainActivity_ main = launch(MainActivity_.class, null);
		// With activity checking on, starting the market intent finds no handler and fails, so the
		// toast is shown. The check is turned off below so the intent is recorded instead.
		shadowOf(app).checkActivities(true);
		main.btnRate.performClick();
		// Rating first asks in a dialog; the positive button goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

		shadowOf(app).checkActivities(false);
		main.btnRate.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=cn.landatix.jako", market.getDataString());
	}
}
