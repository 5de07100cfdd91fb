/*
 * Deletes rows through the shared DatabaseManager: it calls openDatabase, deletes on the
 * connection from getDatabase, and returns true only when at least one row was removed.
 */
package com.qualarel.didi.client.common.database;

/**
 * SQLiteDatabase delete operation implement.
 */
public class SqliteDeleteOperation implements DeleteOperation {
	private DatabaseManager database;

	@Override
	public boolean delete(String tableName, String whereClause,
			String[] whereArgs) {
		database = DatabaseManager.getInstance();
		database.openDatabase();
		Boolean r = false;
		r = database.getDatabase().delete(tableName, whereClause, whereArgs) > 0;
		return r;
	}

}
