/*
 * Wraps one named private SharedPreferences file. Strings are written with commit and read with ""
 * for a missing key. Ints are parsed from the stored strings.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class PreferencesWrapper {
    private static final HashMap stringDefaults = new DefaultStringMap();
    private static final HashMap booleanDefaults = new DefaultBooleanMap();
    private static final HashMap emptyDefaults = new EmptyDefaultMap();
    private Context context;
    private SharedPreferences prefs;

    public PreferencesWrapper(Context context, String pref) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public void saveString(String keyName, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyName, value);
        // commit writes synchronously and blocks until the write finishes.
        editor.commit();
    }

    private static String readString(SharedPreferences prefs, String keyName) {
        // A missing key reads as "", never null.
        return prefs.getString(keyName, "");
    }

    public String getString(String keyName) {
        return readString(prefs, keyName);
    }

    public int getInt(String keyName) {
        int value = 0;
        try {
            // Ints are stored as strings; "42" gives 42, while a missing key reads as "", fails
            // parsing, is logged and gives 0.
            value = Integer.parseInt(getString(keyName));
        } catch (NumberFormatException e) {
            Log.e("PreferencesWrapper", "Invalid " + keyName + " format : expect a int");
        }
        return value;
    }
}
