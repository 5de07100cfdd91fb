package com.qualarel.didi.client.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    private JSONObject json = null;

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns null when json or key is null, but an empty JSONObject when the key is missing or
     * does not hold an object.
     */
    public JSONObject getObject(String key) {
        JSONObject object = null;
        if (json != null && key != null) {
            object = new JSONObject();
            if (json.has(key)) {
                try {
                    // On a type mismatch the exception leaves object as the empty JSONObject
                    // created above.
                    object = json.getJSONObject(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Never returns null: the null-input branch and the missing-key path both give an empty
     * JSONArray.
     */
    public JSONArray getArray(String key) {
        JSONArray result = null;
        if (json != null && key != null) {
            result = new JSONArray();
            if (json.has(key)) {
                try {
                    result = json.getJSONArray(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = new JSONArray();
        }
        return result;
    }

    public JSONObject getJSONObject(String key) {
        return getObject(key);
    }

    public JSONObject getJsonObject(String key) {
        return getObject(key);
    }

    public JSONArray getJSONArray(String key) {
        return getArray(key);
    }

    public JSONArray getJsonArray(String key) {
        return getArray(key);
    }

    public Object get(String key) {
        Object o = null;
        try {
            // Unlike the other getters, a missing key here yields null, because json.get throws
            // and the catch leaves o unset.
            o = json.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getString(String key) {
        String result = "";
        if (json != null && key != null) {
            if (json.has(key)) {
                try {
                    result = json.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A JSON null comes back from org.json as the text "null", so it is mapped to ""
                // along with real nulls.
                if (result == null || "null".equals(result)) {
                    result = "";
                }
            }
        }
        return result;
    }

    public int getInt(String key) {
        int result = 0;
        if (json != null && key != null) {
            if (json.has(key)) {
                try {
                    // org.json converts numeric strings, so "12" gives 12; non-numeric values
                    // throw and leave 0.
                    result = json.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
