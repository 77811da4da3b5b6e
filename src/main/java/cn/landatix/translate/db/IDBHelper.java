/*
 * Checks for the database, copies it in and opens it, reporting copy progress to an IDBCopy.
 */
package cn.landatix.translate.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public interface IDBHelper {
	public boolean checkDataBase();

	public void createDataBase() throws IOException;

	public void setIdbCopy(IDBCopy idbCopy);

	public SQLiteDatabase openDataBase();
}
