package cn.landatix.translate.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An online translation: the text, its reading, the source's reading and the dictionary
 * entries, terms by part of speech.
 */
public class TranslateResult {
	public String trans = "";
	public String phonetic;
	public String phonetic2;
	public Map<String, List<String>> dict = new LinkedHashMap<String, List<String>>();

	public void addDict(String partOfSpeech, String term) {
		if (!dict.containsKey(partOfSpeech)) {
			dict.put(partOfSpeech, new ArrayList<String>());
		}
		dict.get(partOfSpeech).add(term);
	}

	/**
	 * The dictionary entries as HTML, a line for each part of speech.
	 */
	public String dictToString() {
		StringBuilder html = new StringBuilder();
		for (Map.Entry<String, List<String>> entry : dict.entrySet()) {
			html.append("<b>").append(TextUtils.htmlEncode(entry.getKey())).append("</b> ")
					.append(TextUtils.htmlEncode(TextUtils.join(", ", entry.getValue())))
					.append("<br/>");
		}
		return html.toString();
	}
}
