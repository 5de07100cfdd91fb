package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods category entry holding id and name as strings.
 */
public class Category implements Parcelable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Category() {

	}

	public static final Parcelable.Creator CREATOR = new CategoryCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public Category(Parcel in) {
		id = in.readString();
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}

	/**
	 * List<Category>解析JSONArray
	 * @param jsonArray
	 * @return 解析结果, jsonArray为null时返回null
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList parseList(JSONArray jsonArray) {
		ArrayList list = null;
		if (jsonArray != null) {
			list = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jso_item = jsonArray.getJSONObject(i);
					Category item = new Category();
					item.id = jso_item.getString("id");
					item.name = jso_item.getString("name");
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
