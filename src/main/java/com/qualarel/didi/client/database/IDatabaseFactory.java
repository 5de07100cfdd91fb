/*
 * Factory contract yielding a database operation that callers cast to its specific interface.
 */
package com.qualarel.didi.client.database;

public interface IDatabaseFactory<T> {

	public DatabaseOpertion<T> createImpl();
}
