/*
 * Returns a new SqliteDeleteOperation on every call, typed as DbOperation, for callers to cast.
 */
package com.qualarel.didi.client.common.database;

/**
 * Delete Operation Factory.
 */
public class DeleteFactory implements OperationFactory {

	@Override
	public DbOperation createOperation() {
		return new SqliteDeleteOperation();
	}

}
