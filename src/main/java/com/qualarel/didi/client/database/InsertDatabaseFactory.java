/*
 * Supplies a new InsertOperationImpl on each createImpl call.
 */
package com.qualarel.didi.client.database;

public class InsertDatabaseFactory implements IDatabaseFactory {

	@Override
	public DatabaseOpertion createImpl() {
		return new InsertOperationImpl();
	}

}
