/*
 * Runs an update against the shared database through DatabaseManager, opening the database first
 * on every call.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;

public class UpdateDaoImpl implements UpdateDao {
	private DatabaseManager helper;

	// 修改纪录
	@Override
	public boolean update(String tablename, ContentValues values,
			String whereClause, String[] whereArgs) {
		helper=DatabaseManager.getInstance();
		helper.openDatabase();
		int nRET = helper.getDatabase().update(tablename, values, whereClause,
				whereArgs);
		// Returns true when at least one row changed. A where clause that matches nothing returns
		// false.
		return nRET > 0 ? true : false;
	}
}
