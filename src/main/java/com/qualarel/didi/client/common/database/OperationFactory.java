package com.qualarel.didi.client.common.database;

/**
 * Operation Factory.
 */
public interface OperationFactory {

	/**
	 * Factory method for database operation.
	 * 
	 * @return DbOperation object.
	 */
	DbOperation createOperation();
}
