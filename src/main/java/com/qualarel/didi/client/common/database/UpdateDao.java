/*
 * Contract for the update step that UpdateFactory hands out. It changes the rows matching a where
 * clause and reports success as a boolean.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;

public interface UpdateDao extends DbOperation{
	
	  public boolean update(String tablename, ContentValues values, String whereClause, String[] whereArgs);

}
