/*
 * Opens the detail screen for a stored ja_ko word or for an unsaved online query. It checks the
 * stored and online translations, the favourite toggle, speech playback, copying, sharing and the
 * examples. view() launches the screen with the word as a Serializable extra, and star() tells the
 * filled star drawable from the outline one.
 */
package cn.landatix.jako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.landatix.translate.common.GoogleTranslate;
import cn.landatix.translate.model.WordModel;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ViewActivityTest extends AppTest {

	ViewActivity_ view(String word) {
		// The word must exist in ja_ko, or get(0) throws.
		WordModel w = words("ja_ko").search(word).get(0);
		return launch(ViewActivity_.class, new Intent(app, ViewActivity_.class).putExtra("word", w));
	}

	static int star(ViewActivity_ view) {
		// The drawable's source resource shows which star is on the button.
		return shadowOf(view.btnFav.getDrawable()).getCreatedFromResId();
	}

	static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void storedWordShowsItsTranslationAndTheOnlineOne() throws Exception {
		ViewActivity_ view = view("日本");
		assertEquals("日本", text(view.tvOrigin));
		// The stored HTML translation is shown as plain text.
		assertEquals("日本 [にほん]\n일본", text(view.tvTranslate));
		assertEquals(R.drawable.ic_fa_star_o, star(view));
		assertTrue(view.adLayout.getChildAt(0) instanceof AdView);
		// The online result arrives in the background from the TranslateServer.
		until(() -> text(view.tvResult).equals("일본"));
		assertEquals("ilbon", text(view.tvPhonetic));
		assertEquals("にほん", text(view.tvOriginPhonetic));
		// Trimmed because the dictionary HTML ends each part of speech with a line break.
		assertEquals("noun 일본", text(view.tvResultMore).trim());
	}

	@Test
	public void unsavedWordFromTheMainScreenLinkIsOnlyTranslatedOnline() throws Exception {
		MainActivity_ main = launch(MainActivity_.class, null);
		main.svSearch.setQuery("日本の学校", true);
		until(() -> main.tvQueryOnline.isShown());
		// The link opens the detail screen for the query text itself, which is not in the table.
		main.tvQueryOnline.performClick();
		ViewActivity_ view = next(main, ViewActivity_.class);
		// There is no stored translation, so that section is hidden.
		assertEquals(View.GONE, view.layoutLangTo.getVisibility());
		until(() -> text(view.tvResult).equals("일본の학교"));
		assertEquals("", text(view.tvPhonetic) + text(view.tvResultMore));
		// Opening an unsaved word records no history.
		assertTrue(words("ja_ko").getHistories("ja").isEmpty());
		view.btnShare.performClick();
		assertNull("nothing to share", shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void favouriteToggleIsStored() throws Exception {
		ViewActivity_ view = view("猫");
		// Each click writes the new flag to ja_ko right away.
		view.btnFav.performClick();
		assertEquals(R.drawable.ic_fa_star, star(view));
		assertEquals("猫", words("ja_ko").getFav().get(0).langFrom);
		view.btnFav.performClick();
		assertEquals(R.drawable.ic_fa_star_o, star(view));
		assertTrue(words("ja_ko").getFav().isEmpty());
	}

	@Test
	public void playButtonPlaysTheServiceSpeech() throws Exception {
		String url = GoogleTranslate.parseURL("日本", "ja");
		// The query is UTF-8 percent-encoded by parseURL.
		assertEquals(translateHost + "/translate_tts?ie=UTF-8&client=tw-ob&tl=ja&q=%E6%97%A5%E6%9C%AC", url);
		// ShadowMediaPlayer needs media info for a data source before it can prepare it. The
		// arguments are a 900 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(900, 0));
		ViewActivity_ view = view("日本");
		view.btnPlayFrom.performClick();
		until(() -> view.mediaPlayer != null && view.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(view.mediaPlayer).getDataSource());
		// The progress bar is hidden once playback has started.
		assertEquals(View.GONE, view.progressBar.getVisibility());
	}

	@Test
	public void copyPutsTheTranslationsOnTheClipboard() throws Exception {
		ViewActivity_ view = view("日本");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		view.btnCopy.performClick();
		assertEquals("日本 [にほん]\n일본", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
		// The online copy button is used only after the online result has loaded.
		until(() -> text(view.tvResult).equals("일본"));
		view.btnCopyOnlineTo.performClick();
		assertEquals("일본", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareSendsTheTranslationThroughTheChooser() throws Exception {
		ViewActivity_ view = view("本");
		view.btnShare.performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the stored translation, not the online one.
		assertEquals("本 [ほん]\n책", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hiddenExamplesTabStillShowsTheServiceSentences() throws Exception {
		ViewActivity_ view = view("学校");
		// The tab is invisible, but performClick still runs its listener.
		assertEquals(View.INVISIBLE, view.btnExample.getVisibility());
		view.btnExample.performClick();
		until(() -> !text(view.tvExample).isEmpty());
		// The <br/> separators from getExamples come out as line breaks.
		assertEquals("学校に行きます。\n友達と学校に行きます。", text(view.tvExample));
		assertEquals(View.VISIBLE, view.layoutExample.getVisibility());
	}
}
