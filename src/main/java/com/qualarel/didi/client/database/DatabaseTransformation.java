package com.qualarel.didi.client.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 实体数据与数据库数据转换
 * 
 * 
 * @param <T> 需要转换的实体类型
 */

public interface DatabaseTransformation<T> {

	/** 公有属性转换成字段 */
	public void pubColumnToField(T fields,Cursor cursor);
	
	/** 公有属性字段转换成字段 */
	public ContentValues pubColumnToField(T fields,T fieldAlias,Cursor cursor);
	
	/** 公有属性转换成字段 跳过不需要的列*/
	public ContentValues pubColumnToField(T fields,T fieldAlias,Cursor cursor,String []noNeedColumnName);
	
	
	/** 属性转换成字段 */
	public void ColumnToField(T fields,Cursor cursor);
	
	/** 属性字段转换成字段 */
	public ContentValues ColumnToField(T fields,T fieldAlias,Cursor cursor);
	
	/** 属性字段转换成字段 跳过不需要的列 */
	public ContentValues ColumnToField(T fields,T fieldAlias,Cursor cursor,String []noNeedColumnName);
}
