package com.qualarel.didi.client.database;

/**
 *  修改数据工厂类
 */
public class UpdateDatabaseFactory implements IDatabaseFactory {
	@Override
	public DatabaseOpertion createImpl() {
		return new UpdateOperationImpl();
	}
}
