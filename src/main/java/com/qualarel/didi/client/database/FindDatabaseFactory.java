/*
 * Factory that returns a new find operation on each call.
 */
package com.qualarel.didi.client.database;

/**
 *  查找数据工厂类
 */
public class FindDatabaseFactory implements IDatabaseFactory {

	@Override
	public DatabaseOpertion createImpl() {
		return new FindOperationImpl();
	}

}
