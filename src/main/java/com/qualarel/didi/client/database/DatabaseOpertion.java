package com.qualarel.didi.client.database;

/**
 * 数据库操作父类
 * 
 * 
 * @param <T>  操作实体对象
 */
public interface  DatabaseOpertion<T> {

	

}
