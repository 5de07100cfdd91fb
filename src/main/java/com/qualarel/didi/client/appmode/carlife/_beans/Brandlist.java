/*
 * Holds one car brand as an id and a name. parseList builds these from a JSON array, and the class
 * travels between Android components as a Parcelable whose CREATOR passes reading to
 * BrandlistCreator.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Brandlist implements Parcelable {
	private String id;
	private String brandname;

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getBrandname() {
		return brandname;
	}


	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}




	


	@Override
	public String toString() {
		return "Brandlist [id=" + id + ", brandname=" + brandname + "]";
	}


	public Brandlist() {

	}
	/** 必须有，否者无法传递 */
	public static final Parcelable.Creator CREATOR =new BrandlistCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads id and then brandname, the same order that writeToParcel writes them. Changing the
	 * order on only one side swaps the two values on the receiving side.
	 */
	public Brandlist(Parcel in) {
		id = in.readString();
		brandname = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(brandname);
	}
	
	/**
	 * List<Brandlist>解析JSONArray
	 * @param jsonArray
	 * @return 解析结果, jsonArray为null时返回null
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList parseList(JSONArray jsonArray) {
		// Stays null when jsonArray is null, so callers get null rather than an empty list. A
		// non-null empty array gives an empty list.
		ArrayList list = null;
		if (jsonArray != null) {
			list = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jso_item = null;
				// getJSONObject and getString throw JSONException for an element that is not an
				// object or a key that is missing. The catch skips that element, so the list can
				// be shorter than the array. An item is added only after both fields are set.
				try {
					jso_item = jsonArray.getJSONObject(i);
					Brandlist item = new Brandlist();
					item.setId(jso_item.getString("id"));
					item.setBrandname(jso_item.getString("brandname"));
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return list;
	}

}
