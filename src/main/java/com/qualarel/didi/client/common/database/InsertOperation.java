/*
 * Contract for inserting an object's fields into a table, skipping the named fields.
 */
package com.qualarel.didi.client.common.database;

/**
 * Insert operation interface.
 */
public interface InsertOperation extends DbOperation {

	void insert(Class targetClass, Object targetRecord, String tableName,
			String[] excepts);

}
