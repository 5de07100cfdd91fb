/*
 * Contract for reading rows into instances of a given class, either one object or a list. It also
 * counts the rows that match a selection.
 */
package com.qualarel.didi.client.common.database;

import java.util.List;

/**
 * Query operation interface.
 */
public interface QueryOperation extends DbOperation {

	Object queryOne(Class targetClass, String table, String whereClause,
			String[] selectionArgs, String orderBy);

	List queryList(Class targetClass, String tableName, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	int count(String tableName, String selection, String[] selectionArgs);
	
}
