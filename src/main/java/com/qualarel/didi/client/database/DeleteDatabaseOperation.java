package com.qualarel.didi.client.database;

/**
 * Parameter fields carries the table name passed to SQLiteDatabase.delete.
 */
public interface DeleteDatabaseOperation<T> extends DatabaseOpertion<T> {

	/**
	 * 删除单条数据
	 * 
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public boolean deleteOneData(String fields, String selection,
			String[] selectionArgs);
}
