package com.qualarel.didi.client.database;

import java.util.List;

/**
 * 查询数据库操作类<t>
 * 
 * 
 * @param <T>
 *            对应的表
 */

public interface FindDatabaseOperation<T> extends DatabaseOpertion<T> {

	
	/**
	 * 查找列表<t>
	 * 
	 * @param c
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public List<T> findList(Class c, String fields, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	/**
	 * 查找信息对象<t>
	 * 
	 * @param c
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public T findInfo(Class c, String fields, String selection,
			String[] selectionArgs, String sortOrder);
	
	/**
	 * 查找列表<公有属性>
	 * 
	 * @param c
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public List<T> pubFindList(Class c, String fields, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	/**
	 * 查找信息对象 <公有属性>
	 * 
	 * @param c
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public T pubFindInfo(Class c, String fields, String selection,
			String[] selectionArgs, String sortOrder);
	
	
	
	/**
	 * 获取表的记录总数
	 * 
	 * @param fields
	 * @return
	 */
	public int getCount(String fields) ;
	
	/**
	 * 获取符合条件的记录总数
	 * 
	 * @param fields
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int getConditionCount(String fields, String selection,String[] selectionArgs);
}
