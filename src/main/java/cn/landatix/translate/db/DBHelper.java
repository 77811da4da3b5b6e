/*
 * Copies a database bundled in the app's assets into the app's database folder and opens it
 * read-write, reporting copy progress to an optional listener. Callers check with checkDataBase,
 * run createDataBase when it returns false, then call openDataBase, which caches a single handle.
 */
package cn.landatix.translate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The dictionary database, shipped in assets under dbName and copied once into the app's
 * database folder.
 */
public class DBHelper implements IDBHelper {

	private final Context context;
	private final String dbName;
	private IDBCopy idbCopy;
	private SQLiteDatabase database;

	public DBHelper(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	@Override
	public boolean checkDataBase() {
		return context.getDatabasePath(dbName).exists();
	}

	/**
	 * Copies to a temporary file first, so a broken copy never passes checkDataBase.
	 */
	@Override
	public void createDataBase() throws IOException {
		File target = context.getDatabasePath(dbName);
		target.getParentFile().mkdirs();
		File part = new File(target.getPath() + ".part");
		try (InputStream in = context.getAssets().open(dbName);
				OutputStream out = new FileOutputStream(part)) {
			// available() serves as the total size. The floor of 1 prevents division by zero, and
			// min caps the percentage at 100 if total is too low; with total 8192, the first
			// 4096-byte chunk reports 50.
			long total = Math.max(in.available(), 1);
			long copied = 0;
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
				copied += length;
				if (idbCopy != null) {
					idbCopy.notifyProgress((int) Math.min(100, copied * 100 / total));
				}
			}
		}
		// The rename runs only after try-with-resources has closed both streams, so the target
		// path receives fully written content.
		if (!part.renameTo(target)) {
			throw new IOException("cannot move " + part + " to " + target);
		}
		// Reports 100 even if the last in-loop percentage was lower.
		if (idbCopy != null) {
			idbCopy.notifyProgress(100);
		}
	}

	@Override
	public void setIdbCopy(IDBCopy idbCopy) {
		this.idbCopy = idbCopy;
	}

	@Override
	public synchronized SQLiteDatabase openDataBase() {
		// Reopens only when no handle exists or it was closed; synchronized so concurrent callers
		// get the same handle.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}
}
