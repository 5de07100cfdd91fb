/*
 * Inserts a bean as one row by reflection. It creates a blank object of the given class and lets
 * the transformation build ContentValues from the blank object, the bean and the table's columns,
 * then inserts those values. The four public methods differ only in the 0/1 flag, which picks pub
 * or non-pub mapping, and in whether identifyString is passed.
 */
package com.qualarel.didi.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class InsertOperationImpl<T> implements InsertDatabaseOpertion<T> {


	@Override
	public void pubInsert(Class<?> clas, T t, String tbName) {
		insertMethod(clas, t, tbName, 0, null);
	}

	@Override
	public void insert(Class<?> clas, T t, String tbName) {
		insertMethod(clas, t, tbName, 1, null);
	}

	public void insertMethod(Class<?> clas, T t, String tbName, int i,
			String[] identifyString) {
		// Logs the bean's runtime class, which can differ from clas, the class used for the blank
		// instance.
		Log.i("xxx", "bean.getClass().getName()=" + t.getClass().getName());

		DBManager dbManager = DBManager.getInstance();
		dbManager.openDatabase();

		T blank = null;
		ContentValues cValues = new ContentValues();
		// The cursor over the table is handed to the transformation together with a blank instance
		// of clas and the bean t.
		Cursor cursor = dbManager.getDatabase().query(tbName, null, null, null,
				null, null, null);
		try {
			// If clas cannot be instantiated, blank stays null and nothing is inserted.
			blank = (T) clas.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (blank == null) {
			cursor.close();
			return;
		}
		DatabaseTransformation<T> trans = new DatabaseTransformationImpl<T>();
		// A null identifyString selects the three-argument transformation overloads; otherwise the
		// column names go to the four-argument ones. Flag 0 picks the pub variant in both cases.
		if (identifyString == null) {
			if (i == 0) {
				cValues = trans.pubColumnToField(blank, t, cursor);
			} else {
				cValues = trans.ColumnToField(blank, t, cursor);
			}
		} else {
			if (i ==0) {
				cValues = trans.pubColumnToField(blank, t, cursor,identifyString);
			} else {
				cValues = trans.ColumnToField(blank, t, cursor,identifyString);
			}
		}
		cursor.close();
		// The row id returned by SQLiteDatabase.insert is not returned, so callers get no result
		// from this method.
		dbManager.getDatabase().insert(tbName, null, cValues);
	}

	@Override
	public void pubInsert(Class<?> clas,T t, String tbName, String[] identifyString) {
		insertMethod(clas, t, tbName, 0,identifyString);
	}

	@Override
	public void insert(Class<?> clas, T t, String tbName, String[] identifyString) {
		insertMethod(clas, t, tbName, 1,identifyString);
	}
}
