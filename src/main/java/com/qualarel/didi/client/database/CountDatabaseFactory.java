/*
 * Factory that returns a new CountOperationImpl on each createImpl call.
 */
package com.qualarel.didi.client.database;

public class CountDatabaseFactory implements IDatabaseFactory
{

	@Override
	public DatabaseOpertion createImpl()
	{
		return new CountOperationImpl();
	}
}
