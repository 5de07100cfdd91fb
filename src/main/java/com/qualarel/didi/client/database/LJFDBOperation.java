/*
 * Abstract base of thin helpers over a SQLiteDatabase passed into each call, letting subclasses
 * run SQL, insert, delete, update and query. delete and update reduce the affected-row count to a
 * boolean that is true only when at least one row changed.
 */
package com.qualarel.didi.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public abstract class LJFDBOperation {

	public void execSQL(String sql, SQLiteDatabase mDatabase) {
		mDatabase.execSQL(sql);
	}

	/**
	 * Exceptions from the bound-argument form are printed and swallowed, while the plain form
	 * above lets them propagate.
	 */
	public void execSQL(String sql, Object[] bindArgs, SQLiteDatabase mDatabase) {
		try {
			mDatabase.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected long insert(String tableName, ContentValues value,
			SQLiteDatabase mDatabase) {
		return mDatabase.insert(tableName, null, value);
	}

	protected boolean delete(String tableName, String whereClause,
			String[] whereArgs, SQLiteDatabase mDatabase) {
		return mDatabase.delete(tableName, whereClause, whereArgs) > 0;
	}

	protected boolean update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs, SQLiteDatabase mDatabase) {
		// Starting at -1 means a null database or an exception from update both yield false.
		int result = -1;
		if (mDatabase != null) {
			try {
				result = mDatabase.update(tableName, values, whereClause,
						whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result > 0;
	}

	protected Cursor findList(String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, SQLiteDatabase mDatabase) {
		return mDatabase.query(tableName, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	protected Cursor findList(String sql, SQLiteDatabase mDatabase) {
		return mDatabase.rawQuery(sql, null);
	}

	/**
	 * The cursor is moved to its first row before it is returned, so callers can read that row at
	 * once. On an empty result moveToFirst fails and the cursor has no current row.
	 */
	protected Cursor findInfo(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit, boolean distinct,
			SQLiteDatabase mDatabase) throws SQLException {
		Cursor mCursor = mDatabase.query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
