// Stand-in for the online translate service, which can't be reached here: a small HTTP server on
// 127.0.0.1 that answers GoogleTranslate's requests (/translate_a/single, with dt=ex for example
// sentences) in the service's JSON form, computed from the query and the glossary
// stubs/translate-glossary.tsv (Japanese, its reading, Korean, its reading, part of speech, and an
// example sentence in each language). Point the app at url() with the system property
// translate.host.
package translatestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateServer {

	private final HttpServer server;
	private final List<String[]> glossary = new ArrayList<>();

	public TranslateServer(String glossaryFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(glossaryFile), StandardCharsets.UTF_8)) {
			glossary.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate_a/single", this::answer);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Column of a language's word in the glossary: ja 0, ko 2; its reading follows it. */
	private static int column(String lang) {
		return "ko".equals(lang) ? 2 : 0;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			params.merge(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"),
					(a, b) -> a + "," + b);
		}
		String q = params.getOrDefault("q", "");
		int from = column(params.get("sl"));
		int to = column(params.get("tl"));
		// Longest words first, so that a sentence is translated by its longest known words.
		glossary.sort(Comparator.comparingInt(row -> -row[from].length()));
		JSONArray root = new JSONArray();
		if (params.getOrDefault("dt", "").contains("ex")) {
			// [..., 13: [[[sentence with the query in bold, ...], ...]]]
			JSONArray examples = new JSONArray();
			for (String[] row : glossary) {
				String sentence = row[5 + from / 2];
				if (!q.isEmpty() && sentence.contains(q)) {
					examples.put(new JSONArray().put(sentence.replace(q, "<b>" + q + "</b>")));
				}
			}
			for (int i = 0; i < 13; i++) {
				root.put(JSONObject.NULL);
			}
			root.put(new JSONArray().put(examples));
		} else {
			// [[[translation, query], [null, null, reading, source reading]], dictionary, sl]
			String trans = q;
			JSONArray dict = new JSONArray();
			String[] match = null;
			for (String[] row : glossary) {
				trans = trans.replace(row[from], row[to]);
				if (row[from].equals(q)) {
					match = match == null ? row : match;
					dict.put(new JSONArray().put(row[4]).put(new JSONArray().put(row[to])));
				}
			}
			JSONArray sentences = new JSONArray().put(new JSONArray().put(
					match == null ? trans : match[to]).put(q));
			if (match != null) {
				sentences.put(new JSONArray().put(JSONObject.NULL).put(JSONObject.NULL).put(match[to + 1]).put(match[from + 1]));
			}
			root.put(sentences).put(match == null ? JSONObject.NULL : dict).put(params.get("sl"));
		}
		byte[] body = root.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
