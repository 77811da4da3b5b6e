package cn.landatix.translate.common;

import cn.landatix.mvptranslate.activity.BaseViewActivity;
import cn.landatix.translate.model.TranslateResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The online translate service: translations with readings and dictionary entries, example
 * sentences and speech. Its address is the system property translate.host, else the real one.
 */
public class GoogleTranslate {

	public static final String HOST = "https://translate.google.com";

	private static String host() {
		return System.getProperty("translate.host", HOST);
	}

	private static String encode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * The service's answer, as JSON, for text in from translated to to; hl is the language of the
	 * labels, client the name the request is made under (null: "gtx").
	 */
	public static String translateAPI2014(String text, String from, String to, String hl,
			String client) throws IOException {
		return get(host() + "/translate_a/single?client=" + (client == null ? "gtx" : client)
				+ "&ie=UTF-8&oe=UTF-8&dt=t&dt=rm&dt=bd&sl=" + from + "&tl=" + to + "&hl=" + hl
				+ "&q=" + encode(text));
	}

	/**
	 * Reads the sentences (with the readings entry, [null, null, reading, source reading]) and the
	 * dictionary ([part of speech, [terms], ...]) out of an answer of translateAPI2014.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV4(String json)
			throws JSONException {
		TranslateResult result = new TranslateResult();
		JSONArray root = new JSONArray(json);
		JSONArray sentences = root.getJSONArray(0);
		for (int i = 0; i < sentences.length(); i++) {
			JSONArray sentence = sentences.getJSONArray(i);
			if (!sentence.isNull(0)) {
				result.trans += sentence.getString(0);
			} else if (sentence.length() > 3) {
				result.phonetic = sentence.isNull(2) ? null : sentence.getString(2);
				result.phonetic2 = sentence.isNull(3) ? null : sentence.getString(3);
			}
		}
		JSONArray dict = root.optJSONArray(1);
		for (int i = 0; dict != null && i < dict.length(); i++) {
			JSONArray entry = dict.getJSONArray(i);
			JSONArray terms = entry.getJSONArray(1);
			for (int j = 0; j < terms.length(); j++) {
				result.addDict(entry.getString(0), terms.getString(j));
			}
		}
		return result;
	}

	/**
	 * The address of the service's speech for text in lang.
	 */
	public static String parseURL(String text, String lang) throws UnsupportedEncodingException {
		return host() + "/translate_tts?ie=UTF-8&client=tw-ob&tl=" + lang + "&q=" + encode(text);
	}

	/**
	 * Example sentences of query in lang, the query in bold, as HTML lines; "" when the service
	 * has none or can't be reached.
	 */
	public static String getExamples(String query, String lang) {
		try {
			JSONArray examples = new JSONArray(get(host()
					+ "/translate_a/single?client=gtx&ie=UTF-8&oe=UTF-8&dt=ex&sl=" + lang
					+ "&tl=" + lang + "&q=" + encode(query))).getJSONArray(13).getJSONArray(0);
			StringBuilder html = new StringBuilder();
			for (int i = 0; i < examples.length()
					&& i < BaseViewActivity.LIMIT_EXAMPLE_SENTENCE; i++) {
				html.append(i == 0 ? "" : "<br/>").append(examples.getJSONArray(i).getString(0));
			}
			return html.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestProperty("User-Agent", "Mozilla/5.0");
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
