package com.qualarel.didi.client.database;

/**
 * Row-count queries. The selectionArgs fill the ? placeholders in selection in order.
 */
public interface CountDatabaseOperation<T> extends DatabaseOpertion<T>
{

	/**
	 * 获取数据库里的数据的总数
	 * @param tableName
	 * @return
	 */
	public int getCount(String tableName);

	/**
	 * 获取满足一定条件的数据的总数
	 * @param tableName
	 * @param selection 列名
	 * @param selectionArgs 属性值
	 * @return
	 */
	public int getConditionCount(String tableName, String selection, String[] selectionArgs);
}
