/*
 * Returns a new DbInsertOperation per call; callers cast it to InsertOperation.
 */
package com.qualarel.didi.client.common.database;

/**
 * Insert Operation Factory.
 */
public class InsertFactory implements OperationFactory {

	@Override
	public DbOperation createOperation() {
		return new DbInsertOperation();
	}

}
