/*
 * Reads rows from the database held by DBManager and turns them into beans of the caller's class
 * by reflection. Each query method first gets the DBManager instance and calls openDatabase, then
 * runs a single-table query. The pub and non-pub entry points differ only in a flag of 0 or 1.
 * That flag picks pubColumnToField or ColumnToField on the transformation, which copies cursor
 * columns into bean fields. Count queries store their result in the count field and also return
 * it.
 */
package com.qualarel.didi.client.database;

import android.database.Cursor;
import android.util.Log;

import com.qualarel.didi.client.debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class FindOperationImpl<T> implements FindDatabaseOperation<T> {
	/**
	 * One transformation object serves every query of this instance and fills a freshly created
	 * bean from the cursor's current row.
	 */
	DatabaseTransformation<T> trans = new DatabaseTransformationImpl<T>();
	/**
	 * Reassigned from DBManager.getInstance() at the start of every query, so it only holds the
	 * manager of the latest call.
	 */
	private DBManager dbManager;
	/**
	 * Starts at -1 and holds the result of the latest count query.
	 */
	int count = -1;

	@Override
	public T pubFindInfo(Class classz, String tbName, String whereClause,
			String[] whereArgs, String sortOrder) {
		// Flag 0 makes findInfoMethod map columns with pubColumnToField.
		return findInfoMethod(classz, tbName, whereClause, whereArgs, 0,
				sortOrder);
	}

	@Override
	public List<T> pubFindList(Class classz, String tbName, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> listT = new ArrayList<T>();
		return findListMethod(classz, tbName, selection, selectionArgs, groupBy,
				having, orderBy, 0, limit);
	}

	@Override
	public T findInfo(Class classz, String tbName, String whereClause,
			String[] whereArgs, String sortOrder) {
		// Flag 1 makes findInfoMethod map columns with ColumnToField instead of the pub variant.
		return findInfoMethod(classz, tbName, whereClause, whereArgs, 1,
				sortOrder);
	}

	@Override
	public List<T> findList(Class classz, String tbName, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> listT = new ArrayList<T>();
		return findListMethod(classz, tbName, selection, selectionArgs, groupBy,
				having, orderBy, 1, limit);
	}

	/**
	 * Only the first row is turned into a bean, so sortOrder decides which row is returned;
	 * "msgtime desc", for example, yields the newest row. The result is null when nothing matches
	 * or when classz cannot be instantiated with a no-arg constructor, because those exceptions
	 * are printed and swallowed.
	 */
	public T findInfoMethod(Class classz, String tbName, String whereClause,
			String[] whereArgs, int i, String sortOrder) {
		dbManager = DBManager.getInstance();
		dbManager.openDatabase();
		T t = null;

		Cursor cursor = dbManager.getDatabase().query(tbName, null, whereClause,
				whereArgs, null, null, sortOrder);
		if (cursor != null && cursor.getColumnCount() > 0) {
			if (cursor.moveToFirst()) {
				try {
					t = (T) classz.newInstance();
					if (i == 0) {
						trans.pubColumnToField(t, cursor);
					} else {
						trans.ColumnToField(t, cursor);
					}
					Log.d("xxx", t.toString());

				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		return t;
	}

	/**
	 * Builds one bean per row in cursor order and returns an empty list when no row matches. A row
	 * whose bean cannot be instantiated is skipped while the loop goes on.
	 */
	public synchronized List<T> findListMethod(Class classz, String tbName,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, int i, String limit) {

		long startTime = System.currentTimeMillis();

		dbManager = DBManager.getInstance();
		dbManager.openDatabase();
		Debug.d("time",
				"open database use time:"
						+ (System.currentTimeMillis() - startTime));

		List<T> listT = new ArrayList<T>();
		T t = null;
		// startTime is reset before each timed phase, so each "time" log line covers only that
		// phase: open, query, then mapping.
		startTime = System.currentTimeMillis();
		Cursor cursor = dbManager.getDatabase().query(tbName, null, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		Debug.d("time",
				"get cursor result use time:"
						+ (System.currentTimeMillis() - startTime));

		startTime = System.currentTimeMillis();

		if (cursor != null && cursor.getColumnCount() > 0) {
			if (cursor.moveToFirst()) {
				// A do-while is used because moveToFirst has already placed the cursor on the
				// first row.
				do {
					try {
						t = (T) classz.newInstance();
						if (i == 0) {
							trans.pubColumnToField(t, cursor);
						} else {
							trans.ColumnToField(t, cursor);
						}
						listT.add(t);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		Debug.d("time",
				"get bean list use time:"
						+ (System.currentTimeMillis() - startTime));
		return listT;
	}

	@Override
	public int getCount(String tbName) {
		dbManager = DBManager.getInstance();
		dbManager.openDatabase();
		Cursor cursor = dbManager.getDatabase().query(tbName, null, null, null,
				null, null, null);
		// Resetting to 0 first means a null cursor reports 0 rather than the previous count.
		count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Same rule as getCount: the stored count is replaced with the number of rows the filtered
	 * query returns.
	 */
	@Override
	public int getConditionCount(String tbName, String selection,
			String[] selectionArgs) {
		dbManager = DBManager.getInstance();
		dbManager.openDatabase();
		Cursor cursor = dbManager.getDatabase().query(tbName, null, selection,
				selectionArgs, null, null, null);
		count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

}
