/*
 * Insert contract with pub and plain variants, each optionally taking identifyString column names
 * for the bean-to-values transformation.
 */
package com.qualarel.didi.client.database;

public interface InsertDatabaseOpertion<T> extends DatabaseOpertion<T>{
	public void pubInsert(Class<?> clas,T t, String tbName);
	
	public void insert(Class<?> clas,T t, String tbName);
	
	
	public void pubInsert(Class<?> clas,T t, String tbName, String[] identifyString);
	
	public void insert(Class<?> clas,T t, String tbName, String[] identifyString);
}
