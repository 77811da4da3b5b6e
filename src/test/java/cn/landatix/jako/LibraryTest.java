/*
 * Checks the library layer directly: prefix search on ja_ko, parsing of translate answers and the
 * limit and fallback of example sentences.
 */
package cn.landatix.jako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.landatix.translate.common.GoogleTranslate;
import cn.landatix.translate.model.TranslateResult;

import org.json.JSONException;
import org.junit.Test;

public class LibraryTest extends AppTest {

	@Test
	public void searchMatchesTheStartOfWordsOnly() {
		assertEquals("本", words("ja_ko").search("本").get(0).langFrom);
		// Exactly one hit shows that words which only contain 本 later on are left out.
		assertEquals(1, words("ja_ko").search("本").size());
	}

	@Test
	public void answerWithoutReadingsOrDictionaryParses() throws Exception {
		// Each sentence has a non-null first element, so both pieces join into trans. There is no
		// readings entry, and element 1 is null, so optJSONArray gives no dictionary.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV4(
				"[[[\"일본\",\"日本\"],[\"의\",\"の\"]],null,\"ja\"]");
		assertEquals("일본의", result.trans);
		assertNull(result.phonetic);
		assertEquals("", result.dictToString());
	}

	@Test
	public void emptyOrBrokenAnswerIsAnError() {
		// "" and "[[" cannot be parsed, and "{}" is not an array, so each makes the JSONArray
		// constructor throw.
		for (String json : new String[] { "", "[[", "{}" }) {
			try {
				GoogleTranslate.convertJsonStringToTranslateResultV4(json);
				fail(json);
			} catch (JSONException expected) {
			}
		}
	}

	@Test
	public void examplesAreLimitedAndEmptyWhenTheServiceIsAway() {
		// Five pieces between <br/> separators means the server's sentences were cut to five
		// lines.
		assertEquals(5, GoogleTranslate.getExamples("ます", "ja").split("<br/>").length);
		// Port 1 refuses the connection. getExamples catches that and returns "". AppTest resets
		// the host for the next test.
		System.setProperty("translate.host", "http://127.0.0.1:1");
		assertEquals("", GoogleTranslate.getExamples("学校", "ja"));
	}
}
