package cn.landatix.translate.parser;

import android.database.Cursor;

import cn.landatix.translate.model.IModelParser;
import cn.landatix.translate.model.WordModel;

/**
 * Reads the columns _id, word, meaning and fav that every word table has.
 */
public class CommonParser implements IModelParser {

	@Override
	public WordModel parse(Cursor cursor) {
		WordModel w = new WordModel();
		w.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		w.langFrom = cursor.getString(cursor.getColumnIndexOrThrow("word"));
		w.langTo = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
		w.fav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));
		return w;
	}
}
