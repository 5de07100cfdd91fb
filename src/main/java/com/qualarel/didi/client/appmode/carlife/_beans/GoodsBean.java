/*
 * Groups the category, brand and product lists of a goods reply, each parsed from one array of a
 * single JSON object. parse hands each array to the matching class's parseList and stores the
 * returned lists as raw ArrayLists.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBean {

	private static String TAG = "GoodsBean";
	private ArrayList category;
	private ArrayList brandlist;
	private ArrayList products;
	public ArrayList getCategory() {
		return category;
	}
	public void setCategory(ArrayList category) {
		this.category = category;
	}
	public ArrayList getBrandlist() {
		return brandlist;
	}
	public void setBrandlist(ArrayList brandlist) {
		this.brandlist = brandlist;
	}
	public ArrayList getProducts() {
		return products;
	}
	public void setProducts(ArrayList products) {
		this.products = products;
	}
	@Override
	public String toString() {
		return "GoodsBean [category=" + category + ", brandlist=" + brandlist
				+ ", products=" + products + "]";
	}


			
	/**
	 * "category", "brandlist" and "products" must all be present as arrays. If any is missing, the
	 * JSONException is logged and null is returned instead of a half-filled bean.
	 */
	public static GoodsBean parse(JSONObject obj){
		GoodsBean goodsBean = null;
		try {
			goodsBean = new GoodsBean();
			goodsBean.setCategory(Category.parseList(obj.getJSONArray("category")));
			goodsBean.setBrandlist(Brandlist.parseList(obj.getJSONArray("brandlist")));
			goodsBean.setProducts(Products.parseList(obj.getJSONArray("products")));
		} catch (JSONException e) {
			Logger.logDebug(TAG, "解析数据异常="+e.toString());
			e.printStackTrace();
			goodsBean=null;
		}
		return goodsBean;
	}
}
