package cn.landatix.translate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The language pair of the app and the saved direction: the current language is the one
 * searched from, lang_from until the user switches.
 */
public class LangKit {

	private static LangKit langKit;

	private final Context context;
	private final SharedPreferences preferences;
	private String langFrom;
	private String langTo;

	private LangKit(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("lang_kit", Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application, whichever of its contexts asks.
	 */
	public static synchronized LangKit getLangKit(Context context) {
		Context app = context.getApplicationContext();
		if (langKit == null || langKit.context != app) {
			langKit = new LangKit(app);
		}
		return langKit;
	}

	public void setLangFrom(String langFrom) {
		this.langFrom = langFrom;
	}

	public void setLangTo(String langTo) {
		this.langTo = langTo;
	}

	public String getCurrentLang() {
		return preferences.getString("current_lang", langFrom);
	}

	public void saveCurrentLang(String lang) {
		preferences.edit().putString("current_lang", lang).apply();
	}

	public String otherLang(String lang) {
		return lang.equals(langFrom) ? langTo : langFrom;
	}

	/**
	 * The language's name for a code such as "ja", in the device's language.
	 */
	public static String getDisplayName(String lang) {
		return new Locale(lang).getDisplayLanguage();
	}
}
