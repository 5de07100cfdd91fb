package com.qualarel.didi.client.database;

import android.content.ContentValues;

/**
 * 数据库修改信息封装类
 * 
 * 
 * @param <T>
 */
public class UpdateOperationImpl<T> implements UpdateDatabaseOperation<T> {
	private DBManager dbManager;

	@Override
	public boolean valueUpdate(String fields, ContentValues values, String selection,
			String[] selectionArgs) {
		dbManager=DBManager.getInstance();
		dbManager.openDatabase();
		int result=dbManager.getDatabase().update(fields, values, selection, selectionArgs);
		return result>0;
	}
}
