/*
 * Factory that returns a new delete operation on each call.
 */
package com.qualarel.didi.client.database;

/**
 *  删除数据工厂类
 */
public class DeleteDatabaseFactory implements IDatabaseFactory {

	@Override
	public DatabaseOpertion createImpl() {
		return new DeleteOperationImpl();
	}

}
