package cn.landatix.translate.db;

/**
 * Told how far the database copy has got, 0 to 100.
 */
public interface IDBCopy {
	public void notifyProgress(int progress);
}
