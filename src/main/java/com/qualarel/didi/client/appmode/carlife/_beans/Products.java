/*
 * Holds a product listing parsed from JSON and passed between components as a Parcelable.
 * parseList maps each array element to a Products, reading scalar fields through JsonWrapper and
 * tag strings from the element's tag array. writeToParcel and the Parcel constructor move only
 * eight of the string fields, in one shared order.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products implements Parcelable {
	private String status;
	private String rid;
	/**
	 * Starts as an empty list, so getTags is non-null on a new or unparcelled instance until
	 * setTags is called. setTags stores the given reference in place of this list.
	 */
	private ArrayList tags =new ArrayList();
	private String mid;
	private String id;
	private String adImg;
	private String name;
	private String sellPrice;
	private String sale;
	private String addtime;
	private String distance;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public ArrayList getTags() {
		return tags;
	}

	public void setTags(ArrayList tags) {
		this.tags = tags;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}


	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Products() {

	}
	@Override
	public String toString() {
		return "Products [mid=" + mid + ", id=" + id + ", ad_img=" + adImg
				+ ", name=" + name + ", sell_price=" + sellPrice + ", sale="
				+ sale + ", addtime=" + addtime + ", distance=" + distance
				+ "]";
	}
	/** 必须有，否者无法传递 */
	public static final Parcelable.Creator CREATOR =new ProductsCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the eight strings in the same order writeToParcel writes them. status, rid and tags
	 * are not carried, so an instance rebuilt here has null status and rid and the empty tags list
	 * from the field initializer.
	 */
	public Products(Parcel in) {
		mid = in.readString();
		id = in.readString();
		adImg = in.readString();
		name = in.readString();
		sellPrice = in.readString();
		sale = in.readString();
		addtime = in.readString();
		distance = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mid);
		dest.writeString(id);
		dest.writeString(adImg);
		dest.writeString(name);
		dest.writeString(sellPrice);
		dest.writeString(sale);
		dest.writeString(addtime);
		dest.writeString(distance);
	}
	
	
	/**
	 * List<Products>解析JSONArray, jsonArray为null时返回null
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList parseList(JSONArray jsonArray) {
		// Null input gives null, and an empty array gives an empty list.
		ArrayList list = null;
		if (jsonArray != null) {
			list = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jso_item = null;
				// A JSONException anywhere in an element drops the whole item. This covers
				// getJSONObject on a non-object and getString on a tag entry, because list.add
				// runs only after all fields and tags are set.
				try {
					jso_item = jsonArray.getJSONObject(i);
					JsonWrapper data = new JsonWrapper(jso_item);
					Products item = new Products();
					item.setMid(data.getString("mid"));
					item.setId(data.getString("id"));
					item.setAdImg(data.getString("ad_img"));
					item.setName(data.getString("name"));
					item.setSellPrice(data.getString("sell_price"));
					item.setSale(data.getString("sale"));
					item.setAddtime(data.getString("addtime"));
					item.setDistance(data.getString("distance"));
					item.setRid(data.getString("rid"));
					item.setStatus(data.getString("status"));
					// Tags come from the key tag and are copied as strings into a fresh list in
					// array order. For example, ["a","b"] gives a two-entry list.
					JSONArray tags_array = data.getArray("tag");
					ArrayList all_tags = new ArrayList();
					for(int j = 0; j < tags_array.length(); j++){
						all_tags.add(tags_array.getString(j));
					}
					item.setTags(all_tags);
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return list;
	}



}
