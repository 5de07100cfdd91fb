/*
 * Factory that gives callers a new UpdateDaoImpl on each createOperation call.
 */
package com.qualarel.didi.client.common.database;

public class UpdateFactory implements OperationFactory {

	@Override
	public DbOperation createOperation() {
		return new UpdateDaoImpl();
	}

}
