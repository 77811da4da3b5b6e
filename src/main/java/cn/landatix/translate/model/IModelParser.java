package cn.landatix.translate.model;

import android.database.Cursor;

/**
 * Turns the current row of a word table into a WordModel.
 */
public interface IModelParser {
	public WordModel parse(Cursor cursor);
}
