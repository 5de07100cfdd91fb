/*
 * Deletes rows through the shared DBManager and reports whether any row was removed.
 */
package com.qualarel.didi.client.database;

/**
 * 数据库删除信息封装类
 * 
 * 
 * @param <T>
 */
public class DeleteOperationImpl<T> implements DeleteDatabaseOperation<T> {

	private DBManager dbManager;
	@Override
	public  boolean deleteOneData(String fields, String selection,
			String[] selectionArgs) {
		dbManager=DBManager.getInstance();
		dbManager.openDatabase();
		Boolean isDelete=false;
		// fields is the table name, and a null selection deletes every row.
		int result=dbManager.getDatabase().delete(fields, selection, selectionArgs);
		if(result>0){
			isDelete=true;
		}
		return isDelete;
	}

}
