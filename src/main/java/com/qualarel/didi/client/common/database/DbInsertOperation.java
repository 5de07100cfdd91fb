package com.qualarel.didi.client.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

/**
 * Writes one bean as a new row. The columns come from ReflectionFieldMapper, matched against the
 * table's own column set.
 */
public class DbInsertOperation implements InsertOperation {

	@Override
	public void insert(Class classz, Object msgBean, String tablename,String[] ge) {
		// insert always passes flag 0, so callers of it only get the bean-field mapping, never
		// the declared-field one.
		insertBean(classz, msgBean, tablename, 0, ge);

	}
	
	public void insertBean(Class classz, Object msgBean, String tablename, int flag,String[] ge){
		Log.i("xxx", "bean.getClass().getName()=" + msgBean.getClass().getName());
		DatabaseManager helper=DatabaseManager.getInstance();
		helper.openDatabase();
		ContentValues values = new ContentValues();
		// Reads the whole table with no filter so the mapper gets a cursor for this table's
		// columns.
		Cursor cur = helper.getDatabase().query(tablename, null, null,
				null, null, null, null);
		Object bean = null;
		try {
			// If instantiation fails, bean stays null and is still handed to the mapper.
			bean = classz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		CursorFieldMapper fieldMapper=new ReflectionFieldMapper();
		// flag 0 maps the bean's fields, any other value its declared fields; ge lists columns to skip
		if(ge==null){
			if (flag == 0) {
				values = fieldMapper.getContentValues(bean, msgBean, cur);
			} else {
				values = fieldMapper.getDeclaredContentValues(bean, msgBean, cur);
			}
		}else{
			if (flag == 0) {
				values = fieldMapper.getContentValuesExcept(bean, msgBean, cur,ge);
			} else {
				values = fieldMapper.getDeclaredContentValuesExcept(bean, msgBean, cur,ge);
			}
		}
		
		cur.close();
		helper.getDatabase().insert(tablename, null, values);
	}

}
