/*
 * Copies values between entity objects and SQLite by reflection, pairing each Java field with the
 * cursor column whose name matches it ignoring case. Conlumn fills an object from the current
 * cursor row. The two Column methods go the other way and build ContentValues from another
 * object's fields, using the cursor only to learn column names. The interface methods are thin
 * wrappers that choose type 0, public fields including inherited ones, or type 1, every field
 * declared in the class itself. Only int, String, long, byte[], float, double and short fields are
 * copied; fields of other types are passed over.
 */
package com.qualarel.didi.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.qualarel.didi.client.debug.Debug;

import java.lang.reflect.Field;

/**
 * 数据库数据与实体数据转换实现类
 * 
 * 
 * @param <T>
 */
public class DatabaseTransformationImpl<T> implements DatabaseTransformation<T> {

	@Override
	public void pubColumnToField(T t, Cursor cursor) {
		Conlumn(t, cursor, 0);

	}

	@Override
	public ContentValues pubColumnToField(T t, T setColumn, Cursor cursor) {
		ContentValues cv = new ContentValues();
		cv = Column(t, setColumn, cursor, 0);
		return cv;

	}

	@Override
	public void ColumnToField(T t, Cursor cursor) {
		Conlumn(t, cursor, 1);
	}

	@Override
	public ContentValues ColumnToField(T t, T setColumn, Cursor cursor) {
		ContentValues cv = new ContentValues();
		cv = Column(t, setColumn, cursor, 1);
		return cv;
	}

	/**
	 * 数据库对应属性转换
	 * 
	 * @param t
	 * @param cursor
	 * @param type
	 *            =0 公有属性 =1 全部属性
	 */
	public void Conlumn(T t, Cursor cursor, int type) {
		// Reads the cursor's current row, so the caller must first move the cursor onto a row.
		Field[] f = getFields(t, type);
		for (int i = 0; i < f.length; i++) {
			String columnName = f[i].getName();
			// The lookup ignores case: a field named userId takes its value from a column named
			// userid.
			columnName = getColumnName(cursor, columnName);
			int columnIndex = cursor.getColumnIndex(columnName);
			// When no column matches, getColumnName returns an empty name, which finds no index,
			// so the field keeps its value.
			if (columnIndex != -1) {
				Class<?> classz = f[i].getType();
				// Needed so that private fields, which type 1 includes, can be written.
				f[i].setAccessible(true);
				try {
					if (classz == int.class) {
						f[i].set(t, cursor.getInt(columnIndex));
						
					} else if (classz == String.class) {
						f[i].set(t, cursor.getString(columnIndex));
					} else if (classz == long.class) {
						f[i].set(t, cursor.getLong(columnIndex));
					} else if (classz == byte[].class) {
						f[i].set(t, cursor.getBlob(columnIndex));
					} else if (classz == float.class) {
						f[i].set(t, cursor.getFloat(columnIndex));
					} else if (classz == double.class) {
						f[i].set(t, cursor.getDouble(columnIndex));
					} else if (classz == short.class) {
						f[i].set(t, cursor.getShort(columnIndex));
					}
				} catch (Exception e) {
					// A field that cannot be set, such as a static final one, is logged and
					// skipped, and the remaining fields are still copied.
					Log.e("column to field error", "error:" + e.toString());
				
				}

			}
		}
	}

	/**
	 * 根据列名 忽略大小写获取获取真实名称
	 * 
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	private String getColumnName(Cursor cursor, String columnName) {
		// Returns the column name spelled as the cursor has it, or the empty string when none
		// matches. If two columns differ only in case, the first one wins.
		String[] columnData = cursor.getColumnNames();
		String realName = "";
		Boolean equalString = false;
		for (int j = 0; j < columnData.length; j++) {
			equalString = columnName.equalsIgnoreCase(columnData[j]);
			if (equalString == true) {
				realName = columnData[j];
				break;
			}
		}
		return realName;
	}

	/**
	 * 数据库对应属性转换
	 * 
	 * @param t
	 * @param cursor
	 * @param setColumn
	 * @param type
	 *            =0 公有属性 =1 全部属性
	 */
	public ContentValues Column(T t, T setColumn, Cursor cursor, int type) {
		// Fields are listed from t's class but their values are read from setColumn, so setColumn
		// must be an instance of that class. Otherwise each read throws, is logged, and that field
		// is left out.
		ContentValues cv = new ContentValues();
		Field[] f = getFields(t, type);
		Log.d("xxx", "f.length:" + f.length);
		Log.d("xxx", "className=" + t.getClass().getName());
		for (int i = 0; i < f.length; i++) {
			String columnName = f[i].getName();
			columnName = getColumnName(cursor, columnName);
			Class<?> classz = f[i].getType();
			Log.d("xxx", "classz.name:" + classz.toString());
			int columnIndex = cursor.getColumnIndex(columnName);
			Log.d("xxx", "columnIndex.name:" + columnIndex);
			Log.d("xxx", "field.name:" + f[i].getName());
			if (columnIndex != -1) {
				f[i].setAccessible(true);
				try {
					if (classz == int.class) {
						// Keys use the cursor's spelling of the column name, not the field's
						// spelling.
						cv.put(columnName, f[i].getInt(setColumn));
					} else if (classz == String.class) {

						// A null String is left out of the result, so an update built from it
						// keeps the stored value. A null byte[], by contrast, is put in as null.
						if (f[i].get(setColumn) != null) {
							cv.put(columnName, (String) f[i].get(setColumn));
						}
					} else if (classz == long.class) {
						cv.put(columnName, f[i].getLong(setColumn));
					} else if (classz == byte[].class) {
						cv.put(columnName, (byte[]) f[i].get(setColumn));
					} else if (classz == float.class) {
						cv.put(columnName, f[i].getFloat(setColumn));
					} else if (classz == double.class) {
						cv.put(columnName, f[i].getDouble(setColumn));
					} else if (classz == short.class) {
						cv.put(columnName, f[i].getShort(setColumn));
					}
				} catch (Exception e) {
					Log.e("column to field error", "error:" + e.toString());
				
				}

			}
		}

		return cv;
	}
	
	/**
	 * 数据库对应属性转换
	 * 
	 * @param t
	 * @param cursor
	 * @param setColumn
	 * @param type
	 *            =0 公用属性 =1 所有属性
	 * @param noNeedColumnName 需要忽略的列名
	 */
	public ContentValues Column(T t, T setColumn, Cursor cursor, int type,String []noNeedColumnName) {
		// Works like the four-argument Column, but leaves out the listed and constant fields and
		// logs how long each stage took.
		long startOperteTime=System.currentTimeMillis();
		ContentValues cv = new ContentValues();
		Field[] f = getFields(t, type);
		Debug.d("time", "getFilelds use time:"+(System.currentTimeMillis()-startOperteTime));
		startOperteTime=System.currentTimeMillis();
		Log.d("xxx", "f.length:" + f.length);
		Log.d("xxx", "className=" + t.getClass().getName());
		
		for (int i = 0; i < f.length; i++) {
			// getIsNeed returns true for a field that must be left out.
			boolean isNeed=getIsNeed(noNeedColumnName,f[i]);
			if(!isNeed){
				
			String columnName = f[i].getName();
			columnName = getColumnName(cursor, columnName);
			Class<?> classz = f[i].getType();
			Log.d("xxx", "classz.name:" + classz.toString());
			int columnIndex = cursor.getColumnIndex(columnName);
			Log.d("xxx", "columnIndex.name:" + columnIndex);
			Log.d("xxx", "field.name:" + f[i].getName());
			if (columnIndex != -1) {
				f[i].setAccessible(true);
				try {
					if (classz == int.class) {
						cv.put(columnName, f[i].getInt(setColumn));
					} else if (classz == String.class) {
						if (f[i].get(setColumn) != null) {
							cv.put(columnName, (String) f[i].get(setColumn));
						}
					} else if (classz == long.class) {
						cv.put(columnName, f[i].getLong(setColumn));
					} else if (classz == byte[].class) {
						cv.put(columnName, (byte[]) f[i].get(setColumn));
					} else if (classz == float.class) {
						cv.put(columnName, f[i].getFloat(setColumn));
					} else if (classz == double.class) {
						cv.put(columnName, f[i].getDouble(setColumn));
					} else if (classz == short.class) {
						cv.put(columnName, f[i].getShort(setColumn));
					}

				} catch (Exception e) {
					Log.e("column to field error", "error:" + e.toString());
				
				}

			}
		}
		}
		Debug.d("time", "getContentValues  use time:"+(System.currentTimeMillis()-startOperteTime));
		return cv;
	}

	/**判断是不是需要做解析的属性
	 * @param noNeedColumnName 不需要解析的字段
	 * @param field 需要判断的字段
	 * @return true不需要，false需要
	 */
	private boolean getIsNeed(String[] noNeedColumnName,Field field) {
		// Constant fields are always left out, before the name list is checked.
		if(!isConstantFiled(field)){
			//非常量属性
		boolean result=false;
		// noNeedColumnName must not be null. An empty array leaves out only constants. Names are
		// compared with the field name ignoring case.
		for(String temp:noNeedColumnName){
			if(temp.equalsIgnoreCase(field.getName())){
				return true;
			}
		}
		return result;
		}else{
			//常量属性
			return true;
		}
	}
	/**判断是不是静态常量（public或private static final）
	 * @param field
	 * @return true 常量，false不是常量
	 */
	private boolean isConstantFiled(Field field){
		
		if(field!=null){
			int modifier=field.getModifiers();
			// Modifier bits: public 1 + static 8 + final 16 = 25, and private 2 + 8 + 16 = 26. An
			// exact match is required, so protected or package-private static final fields, or
			// ones with extra bits such as transient, do not count as constants.
			if(modifier==25||modifier==26){
				return true;
			}
		}
		return false;
		
	}
	
	private Field[] getFields(T t, int type) {

		Field[] f;
		if (type == 0) {
			// getFields gives the public fields of the class and its supertypes. getDeclaredFields
			// gives every field of this class alone, of any access, but none that are inherited.
			f = t.getClass().getFields();
		} else {
			f = t.getClass().getDeclaredFields();
		}
		return f;
	}

	@Override
	public ContentValues pubColumnToField(T fields, T fieldAlias, Cursor cursor,
			String[] noNeedColumnName) {
		ContentValues cv = new ContentValues();
		// Type 0 means only public fields are used, minus the listed and constant ones.
		cv = Column(fields, fieldAlias, cursor, 0,noNeedColumnName);
		return cv;
	}

	@Override
	public ContentValues ColumnToField(T t, T setColumn, Cursor cursor,
			String[] noNeedColumnName) {
		ContentValues cv = new ContentValues();
		cv = Column(t, setColumn, cursor, 1,noNeedColumnName);
		return cv;
	}

}
