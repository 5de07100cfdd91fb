package com.qualarel.didi.client.database;

import android.content.ContentValues;

/**
 * Parameter fields carries the table name passed to SQLiteDatabase.update.
 */
public interface UpdateDatabaseOperation<T> extends DatabaseOpertion<T> {
	/**
	 * 修改数据
	 * 
	 * @param fields
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return true when at least one row changed
	 */
	public boolean valueUpdate(String fields, ContentValues values, String selection,
			String[] selectionArgs);
}
