/*
 * Returns a new SqliteQueryOperation per call, for callers to cast to QueryOperation.
 */
package com.qualarel.didi.client.common.database;

/**
 * Query Operation Factory.
 */
public class QueryFactory implements OperationFactory {

	@Override
	public DbOperation createOperation() {
		return new SqliteQueryOperation();
	}

}
