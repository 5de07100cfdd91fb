/*
 * Wraps a JSONObject so that lookups return defaults instead of throwing: an empty object or
 * array, an empty string, or 0. Parse errors are printed and swallowed.
 */
package com.qualarel.didi.client.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类描述：JSON数据封装信息解析
 */
public class JSONHelpUtil {
	private JSONObject jo = null;
	
	private static final int DEFAULT_INT_VALUE = 0;
	private static final String DEFAULT_STRING_VALUE = "";
	
	public JSONHelpUtil(JSONObject jo) {
		this.jo = jo;
	}

	public JSONObject getJSONObject(String key) {
		JSONObject jsonObject = null;
		// Returns null only when the wrapped object or the key is null; a missing key or a
		// non-object value gives a new empty JSONObject.
		if (jo != null && key != null) {
			jsonObject = new JSONObject();
			if (jo.has(key)) {
				try {
					jsonObject = jo.getJSONObject(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	public JSONArray getJSONArray(String key) {
		JSONArray jsonArray = null;
		// Unlike getJSONObject this never returns null: a null wrapper, a null key, a missing key
		// and a non-array value all give an empty JSONArray.
		if (jo != null && key != null) {
			jsonArray = new JSONArray();
			if (jo.has(key)) {
				try {
					jsonArray = jo.getJSONArray(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}

	/**
	 * There is no null or has check here: a missing key makes jo.get throw, which is caught, and
	 * the method returns null.
	 */
	public Object getObject(String key) {
		Object obj = null;
		try {
			obj = jo.get(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getString(String key) {
		String value = DEFAULT_STRING_VALUE;
		if (jo != null && key != null) {
			if (jo.has(key)) {
				try {
					value = jo.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A JSON null read with getString comes back as the text "null", so that text is
				// mapped to the empty default as well.
				if (value == null || "null".equals(value)) {
					value = DEFAULT_STRING_VALUE;
				}
			}
		}
		return value;
	}

	public int getInt(String key) {
		int value = DEFAULT_INT_VALUE;
		if (jo != null && key != null) {
			if (jo.has(key)) {
				try {
					// getInt also accepts numeric strings: "12" gives 12, while "abc" throws and
					// leaves 0.
					value = jo.getInt(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	public boolean getBoolean(String key) {
		boolean value = false;
		if (jo != null) {
		}
		return value;
	}
}
