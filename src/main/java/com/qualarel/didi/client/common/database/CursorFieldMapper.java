/*
 * Declares the two-way mapping between cursor rows and objects. One direction fills an object's
 * fields from the current row. The other builds ContentValues from an object's fields. Each has
 * variants for public fields, for declared fields and for excluding named fields.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface CursorFieldMapper {
    void setFieldsFromCursor(Object target, Cursor c);

    ContentValues getContentValues(Object target, Object source, Cursor c);

    ContentValues getContentValuesExcept(Object target, Object source, Cursor cursor, String[] excepts);

    void setDeclaredFieldsFromCursor(Object target, Cursor c);

    ContentValues getDeclaredContentValues(Object target, Object source, Cursor c);

    ContentValues getDeclaredContentValuesExcept(Object target, Object source, Cursor cursor, String[] excepts);
}
