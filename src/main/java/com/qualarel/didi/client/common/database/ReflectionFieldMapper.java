/*
 * Maps between Cursor columns and object fields by reflection, pairing a field with a column when
 * their names are equal ignoring case. Reading copies the current row's values into fields.
 * Building ContentValues reads fields from a source object and keys them by the cursor's column
 * names, so there the cursor only supplies the list of columns. A mode integer picks the field
 * set: 0 uses public fields, including inherited ones, and any other value uses every field the
 * class itself declares. Only int, String, long, byte[], float, double and short fields are
 * handled; other field types are skipped.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.qualarel.didi.client.common.logging.Logger;

import java.lang.reflect.Field;

/**
 * Field mapper of database cursor base on java reflection.
 */
public class ReflectionFieldMapper implements CursorFieldMapper {

	@Override
	public void setFieldsFromCursor(Object target, Cursor c) {
		fillFieldsFromCursor(target, c, 0);// 0代表是只得到公有属性
	}

	/**
	 * The field list comes from target's class and the values from source. If source lacks those
	 * fields, each field read throws, and the error is logged and the field skipped.
	 */
	@Override
	public ContentValues getContentValues(Object target, Object source,
			Cursor cursor) {
		ContentValues contentValues = new ContentValues();
		contentValues = buildContentValues(target, source, cursor, 0);
		return contentValues;// 0代表是只得到公有属性
	}

	@Override
	public void setDeclaredFieldsFromCursor(Object target, Cursor c) {
		fillFieldsFromCursor(target, c, 1);// 1代表是得到全部属性
	}

	@Override
	public ContentValues getDeclaredContentValues(Object target, Object source,
			Cursor cursor) {
		ContentValues contentValues = new ContentValues();
		contentValues = buildContentValues(target, source, cursor, 1);
		return contentValues;// 1代表是得到全部属性
	}

	/**
	 * fill fields by selection columns
	 * 
	 * @param target 要填充的对象
	 * @param c 游标
	 * @param fieldGettedType 0 只取公有属性，1 取全部声明的属性
	 */
	public void fillFieldsFromCursor(Object target, Cursor c,
			int fieldGettedType) {
		// Reads from the row the cursor is on now, so the caller must position the cursor first.
		Field[] f = getReflectFields(target, fieldGettedType);

		for (int i = 0; i < f.length; i++) // 在这里java 的反映会导致性能下降 。
		{
			// A field named msgTime fills from a column named msgtime, since the match ignores
			// case.
			int columnIndex = c
					.getColumnIndex(findColumnName(c, f[i].getName()));
			// A field with no matching column keeps its current value.
			if (columnIndex != -1) {
				Class<?> t = f[i].getType();
				// Needed so declared mode can write private fields.
				f[i].setAccessible(true);
				try {
					// Wrapper types such as Integer, and boolean fields, match none of these
					// branches and stay unchanged.
					if (t == int.class) {
						f[i].setInt(target, c.getInt(columnIndex));
					} else if (t == String.class) {
						f[i].set(target, c.getString(columnIndex));
					} else if (t == long.class) {
						f[i].setLong(target, c.getLong(columnIndex));
					} else if (t == byte[].class) {
						f[i].set(target, c.getBlob(columnIndex));
					} else if (t == float.class) {
						f[i].setFloat(target, c.getFloat(columnIndex));
					} else if (t == double.class) {
						f[i].setDouble(target, c.getDouble(columnIndex));
					} else if (t == short.class) {
						f[i].setShort(target, c.getShort(columnIndex));
					}
				} catch (Exception e) {
					// A failing field is logged and the loop goes on to the remaining fields.
					Log.e("column to field error", "error:" + e.toString());
				}
			}
		}
	}

	/**
	 * 功能：根据属性名称在游标所对应的列集合中查找其对应的列名称（不区分大小写）
	 * 
	 * @param c 游标
	 * @param name 属性名称
	 * @return 对应的列名称， 未找到时返回空字符
	 **/
	private String findColumnName(Cursor c, String name) {
		// Scans every column for each field, so one mapping costs fields × columns comparisons.
		// The first column that matches wins.
		String[] cols = c.getColumnNames();
		String findName = "";
		for (int i = 0; i < cols.length; i++) {
			Boolean b = false;
			if (b = name.equalsIgnoreCase(cols[i]))
			{
				findName = cols[i];
				break;
			}

		}
		return findName;

	}

	/**
	 * Produces the map used for inserts and updates. For example, a source whose int field age is
	 * 0 yields age=0, and a null String field yields no key at all.
	 */
	public ContentValues buildContentValues(Object target, Object source,
			Cursor cursor, int fieldGettedType) {
		ContentValues contentValues = new ContentValues();
		Field[] fields = getReflectFields(target, fieldGettedType);
		Log.d("xxx", "f.length:" + fields.length);
		Log.d("xxx", "className=" + target.getClass().getName());

		for (int i = 0; i < fields.length; i++) {
			String columnName = findColumnName(cursor, fields[i].getName());// 列名称
			Class classz = fields[i].getType();
			Log.d("xxx", "classz.name:" + classz.toString());// 属性class
			// The index only decides whether the column exists; values never come from the cursor
			// here.
			int columnIndex = cursor.getColumnIndex(columnName);// 列序号
			Log.d("xxx", "columnIndex.name:" + columnIndex);// 列号

			Log.d("xxx", "field.name:" + fields[i].getName());// 属性名称
			if (columnIndex != -1) {
				fields[i].setAccessible(true);
				try {
					// Primitive fields are always written, so an unset int goes in as 0.
					if (classz == int.class) {
						contentValues.put(columnName,
								fields[i].getInt(source));
					} else if (classz == String.class) {
						// A null String or byte[] is left out rather than put as NULL. The column
						// is then absent from the map instead of being cleared.
						if (fields[i].get(source) != null) {
							contentValues.put(columnName,
									(String) fields[i].get(source));
						}
					} else if (classz == long.class) {
						contentValues.put(columnName,
								fields[i].getLong(source));
					} else if (classz == byte[].class) {
						if (fields[i].get(source) != null) {
							contentValues.put(columnName,
									(byte[]) fields[i].get(source));
						}
					} else if (classz == float.class) {
						contentValues.put(columnName,
								fields[i].getFloat(source));
					} else if (classz == double.class) {
						contentValues.put(columnName,
								fields[i].getDouble(source));
					} else if (classz == short.class) {
						contentValues.put(columnName,
								fields[i].getShort(source));
					}
				} catch (Exception e) {
					Log.e("column to field error", "error:" + e.toString());
				}
			}
		}

		return contentValues;
	}

	/**
	 * Works like buildContentValues, but skips constants and excluded names and logs how long the
	 * reflection and the loop take.
	 */
	public ContentValues buildContentValuesExcept(Object target, Object source,
			Cursor cursor, int fieldGettedType, String[] excepts) {
		ContentValues contentValues = new ContentValues();
		long time = System.currentTimeMillis();
		Field[] fields = getReflectFields(target, fieldGettedType);
		Logger.logDebug("time",
				"getFilelds use time:" + (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();
		Log.d("xxx", "f.length:" + fields.length);
		Log.d("xxx", "className=" + target.getClass().getName());

		for (int i = 0; i < fields.length; i++) {
			// 如果字段既不是常量也不是排除字段中的字段
			if (!isExcluded(excepts, fields[i])) {
				String columnName = findColumnName(cursor, fields[i].getName());// 列名称
				Class classz = fields[i].getType();
				Log.d("xxx", "classz.name:" + classz.toString());// 属性class
				int columnIndex = cursor.getColumnIndex(columnName);// 列序号
				Log.d("xxx", "columnIndex.name:" + columnIndex);// 列号

				Log.d("xxx", "field.name:" + fields[i].getName());// 属性名称
				if (columnIndex != -1) {
					fields[i].setAccessible(true);
					try {
						if (classz == int.class) {
							contentValues.put(columnName,
									fields[i].getInt(source));
						} else if (classz == String.class) {
							if (fields[i].get(source) != null) {
								contentValues.put(columnName,
										(String) fields[i].get(source));
							}
						} else if (classz == long.class) {
							contentValues.put(columnName,
									fields[i].getLong(source));
						} else if (classz == byte[].class) {
							if (fields[i].get(source) != null) {
								contentValues.put(columnName,
										(byte[]) fields[i].get(source));
							}
						} else if (classz == float.class) {
							contentValues.put(columnName,
									fields[i].getFloat(source));
						} else if (classz == double.class) {
							contentValues.put(columnName,
									fields[i].getDouble(source));
						} else if (classz == short.class) {
							contentValues.put(columnName,
									fields[i].getShort(source));
						}
					} catch (Exception e) {
						Log.e("column to field error", "error:" + e.toString());
					}
				}
			}
		}

		Logger.logDebug("time",
				"getContentValues  use time:" + (System.currentTimeMillis() - time));
		return contentValues;
	}

	// 如果传入的字段是常量或者是排除字段中的字段 则返回true
	private boolean isExcluded(String[] excepts, Field field) {
		// Constants are excluded before the list is consulted. excepts must not be null, because
		// it is iterated for every non-constant field. The compare ignores case, so {"_id"} also
		// excludes a field named _ID.
		boolean isContain = false;
		if (!isConstant(field)) {
			for (String s : excepts) {
				if (s.equalsIgnoreCase(field.getName())) {
					isContain = true;
					return isContain;
				}
			}
		} else {
			isContain = true;
		}
		return isContain;
	}

	// 判断是否是常量
	private boolean isConstant(Field field) {
		if (field != null) {
			int i = field.getModifiers();
			// The value 25 is public static final and 26 is private static final. Other static
			// final fields, such as protected or package-private ones (28 and 24), are not treated
			// as constants.
			if (i == 25 || i == 26) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private Field[] getReflectFields(Object target, int fieldGettedType) {
		// Mode 0 uses getFields, which returns public fields including inherited ones. Any other
		// value uses getDeclaredFields, which returns all fields of this class but none from its
		// superclasses.
		Field[] fields = fieldGettedType == 0 ? target.getClass().getFields()
				: target.getClass().getDeclaredFields();
		return fields;
	}

	/**
	 * Public fields minus constants and the names in excepts.
	 */
	@Override
	public ContentValues getContentValuesExcept(Object target, Object source,
			Cursor cursor, String[] excepts) {
		ContentValues contentValues = new ContentValues();
		contentValues = buildContentValuesExcept(target, source, cursor, 0,
				excepts);
		return contentValues;
	}

	/**
	 * Declared fields minus constants and the names in excepts.
	 */
	@Override
	public ContentValues getDeclaredContentValuesExcept(Object target,
			Object source, Cursor cursor, String[] excepts) {
		ContentValues contentValues = new ContentValues();
		contentValues = buildContentValuesExcept(target, source, cursor, 1,
				excepts);
		return contentValues;
	}
}
