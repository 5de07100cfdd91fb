/*
 * Runs SQLite queries through the DatabaseManager singleton and turns rows into objects of a
 * requested class with a ReflectionFieldMapper. Each query first calls openDatabase, which
 * refreshes the idle timer and reopens a closed connection, and then queries through getDatabase.
 * Each row becomes an instance made with the class's no-argument constructor, with matching
 * columns copied into its public fields (mode 0) or its declared fields (any other mode). Counting
 * loads the matching rows and reads how many there are. The public interface methods always use
 * mode 0.
 */
package com.qualarel.didi.client.common.database;

import android.database.Cursor;
import android.util.Log;

import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteDatabase query operation impement.
 */
public class SqliteQueryOperation implements QueryOperation {
	private DatabaseManager database;
	CursorFieldMapper mapper;
	/**
	 * Holds the result of the latest count call. It is reset to 0 each time, so it reads -1 only
	 * before the first count.
	 */
	int count = -1;

	public SqliteQueryOperation() {
		mapper = new ReflectionFieldMapper();
	}

	@Override
	public Object queryOne(Class targetClass, String table, String whereClause,
			String[] selectionArgs, String orderBy) {
		return queryOneWithMode(targetClass, table, whereClause, selectionArgs,
				0, orderBy);// 默认只取公有属性
	}

	@Override
	public List queryList(Class targetClass, String table, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List list = new ArrayList();
		return queryListWithMode(targetClass, table, selection, selectionArgs,
				groupBy, having, orderBy, 0, limit);
	}

	/**
	 * Only the first row is mapped, even when more match, so orderBy decides which row that is.
	 * The result is null when no row matches or the class cannot be instantiated.
	 */
	public Object queryOneWithMode(Class targetClass, String table,
			String whereClause, String[] selectionArgs, int fieldGettedType,
			String orderBy) {
		Object target = null;
		this.database = DatabaseManager.getInstance();
		this.database.openDatabase();
		Cursor cursor = this.database.getDatabase().query(table, null,
				whereClause, selectionArgs, null, null, orderBy);
		if ((cursor != null) && (cursor.getColumnCount() > 0)
				&& (cursor.moveToFirst())) {
			try {
				target = targetClass.newInstance();
				if (fieldGettedType == 0) {
					mapper.setFieldsFromCursor(target, cursor);
				} else {
					mapper.setDeclaredFieldsFromCursor(target, cursor);
				}
				Log.d("xxx", target.toString());
			} catch (InstantiationException e) {
				
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				
				e.printStackTrace();
			}
		}
		cursor.close();
		return target;
	}

	/**
	 * A row whose instance cannot be created is skipped, and the loop goes on with the next row.
	 * The DAOs pass their limit inside orderBy and leave the limit argument null.
	 */
	public synchronized List queryListWithMode(Class targetClass, String table,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, int fieldGettedType, String limit) {
		long now = System.currentTimeMillis();
		this.database = DatabaseManager.getInstance();
		this.database.openDatabase();
		Logger.logDebug("time", "open database use time:" + (System.currentTimeMillis() - now));
		List list = new ArrayList();
		now = System.currentTimeMillis();
		Cursor cursor = this.database.getDatabase().query(table, null,
				selection, selectionArgs, groupBy, having, orderBy, limit);
		Logger.logDebug("time", "get cursor result use time:" + (System.currentTimeMillis() - now));
		now = System.currentTimeMillis();
		if ((cursor != null) && (cursor.getColumnCount() > 0)
				&& (cursor.moveToFirst())) {
			do {
				try {
					Object target = targetClass.newInstance();
					if (fieldGettedType == 0) {
						mapper.setFieldsFromCursor(target, cursor);
					} else {
						mapper.setDeclaredFieldsFromCursor(target, cursor);
					}
					list.add(target);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		Logger.logDebug("time", "get bean list use time:" + (System.currentTimeMillis() - now));
		return list;
	}

	/**
	 * Counts by fetching every column of every matching row and reading getCount, not with SQL
	 * COUNT. A null or empty cursor gives 0.
	 */
	@Override
	public int count(String table, String selection, String[] selectionArgs) {
		database = DatabaseManager.getInstance();
		database.openDatabase();
		Cursor cursor = database.getDatabase().query(table, null, selection, selectionArgs, null, null, null);
		this.count = 0;
		if (cursor != null && cursor.getCount() > 0) {
			this.count = cursor.getCount();
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}
}
