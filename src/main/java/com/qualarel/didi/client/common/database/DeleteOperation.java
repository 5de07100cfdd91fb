/*
 * Contract for deleting rows that match a where clause and its arguments, with a boolean result.
 */
package com.qualarel.didi.client.common.database;

/**
 * Delete operation interface.
 */
public interface DeleteOperation extends DbOperation {
	boolean delete(String tableName, String whereClause, String[] whereArgs);
}
