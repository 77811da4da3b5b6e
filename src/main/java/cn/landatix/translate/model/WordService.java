/*
 * Runs every read and write against one word table plus a history table shared by both directions;
 * history rows are told apart by their lang column. Each call asks the IDBHelper for the database
 * connection. Every list query goes through query(), which turns each row into a WordModel with
 * the given IModelParser.
 */
package cn.landatix.translate.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.landatix.translate.db.IDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Words of one table (one direction), their favourite flag, and the history kept per language.
 * Lists come back mutable and never null.
 */
public class WordService {

	public static final int LIMIT_SEARCH = 50;

	/**
	 * Placed into the SQL text as it stands, not bound as an argument.
	 */
	private final String table;
	private final IDBHelper dbHelper;
	private final IModelParser modelParser;

	public WordService(Context context, String table, IDBHelper dbHelper,
			IModelParser modelParser) {
		this.table = table;
		this.dbHelper = dbHelper;
		this.modelParser = modelParser;
	}

	/**
	 * Words that start with query.
	 */
	public List<WordModel> search(String query) {
		// Appends % for a prefix match: "本" finds "本..." but not "日本". SQLite LIKE treats % and _
		// inside the query as wildcards too.
		return query("SELECT * FROM " + table + " WHERE word LIKE ? ORDER BY word LIMIT "
				+ LIMIT_SEARCH, query + "%");
	}

	/**
	 * Words opened in lang, the latest first.
	 */
	public List<WordModel> getHistories(String lang) {
		// The inner join drops history rows whose word_id has no row in this table. Sorting by the
		// history _id, newest first, puts the latest opened word at the top.
		return query("SELECT t.* FROM history h JOIN " + table
				+ " t ON t._id = h.word_id WHERE h.lang = ? ORDER BY h._id DESC", lang);
	}

	public void addHistory(long id, String lang) {
		Object[] args = { id, lang };
		SQLiteDatabase db = dbHelper.openDataBase();
		// The delete comes before the insert, so reopening a word moves it to the top instead of
		// listing it twice.
		db.execSQL("DELETE FROM history WHERE word_id = ? AND lang = ?", args);
		db.execSQL("INSERT INTO history (word_id, lang) VALUES (?, ?)", args);
	}

	public void clearHistory() {
		// Clears the history of every language and both directions.
		dbHelper.openDataBase().execSQL("DELETE FROM history");
	}

	public void addToFav(long id) {
		setFav(id, 1);
	}

	public void removeFromFav(long id) {
		setFav(id, 0);
	}

	private void setFav(long id, int fav) {
		dbHelper.openDataBase().execSQL("UPDATE " + table + " SET fav = ? WHERE _id = ?",
				new Object[] { fav, id });
	}

	public List<WordModel> getFav() {
		return query("SELECT * FROM " + table + " WHERE fav = ? ORDER BY word", "1");
	}

	public void clearFav() {
		// Touches only this table, so the other direction keeps its favourites.
		dbHelper.openDataBase().execSQL("UPDATE " + table + " SET fav = 0");
	}

	/**
	 * Binds exactly one argument. The cursor is closed even if parsing throws, and a query with no
	 * rows returns an empty list.
	 */
	private List<WordModel> query(String sql, String arg) {
		List<WordModel> words = new ArrayList<WordModel>();
		Cursor cursor = dbHelper.openDataBase().rawQuery(sql, new String[] { arg });
		try {
			while (cursor.moveToNext()) {
				words.add(modelParser.parse(cursor));
			}
		} finally {
			cursor.close();
		}
		return words;
	}
}
