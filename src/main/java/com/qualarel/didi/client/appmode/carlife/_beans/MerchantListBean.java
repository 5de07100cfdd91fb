/*
 * Holds one merchant row from a list reply and builds it from a single JSON object with parse. All
 * values stay strings, and photo and hasRedpacket can be set but have no getter.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

public class MerchantListBean {
	private String mid;
	private String businessname;
	private String address;
	private String photo;
	private String auth;
	private String favorable;
	private String distance;
	private String orderCount;
	private String commentCount;
	/**
	 * Written by parse from the has_redpacket key; nothing in this class reads it back.
	 */
	private String hasRedpacket;

	
	public String getBusinessname() {
		return businessname;
	}
	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getFavorable() {
		return favorable;
	}
	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getMid() {
		return mid;
	}
	public void setHasRedpacket(String hasRedpacket) {
		this.hasRedpacket = hasRedpacket;
	}
	
	public String getAddress() {
		return address;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getDistance() {
		return distance;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	/**
	 * Reads ten keys through JsonWrapper. The JSON keys use snake_case for order_count,
	 * comment_count and has_redpacket, while the setters use camel case.
	 */
	public static MerchantListBean parse(JSONObject object){
		MerchantListBean bean = null;
		try {
			JsonWrapper wrapper = new JsonWrapper(object);
			bean = new MerchantListBean();
			bean.setMid(wrapper.getString("mid"));
			bean.setBusinessname(wrapper.getString("businessname"));
			bean.setAddress(wrapper.getString("address"));
			bean.setPhoto(wrapper.getString("photo"));
			bean.setAuth(wrapper.getString("auth"));
			bean.setFavorable(wrapper.getString("favorable"));
			bean.setDistance(wrapper.getString("distance"));
			bean.setOrderCount(wrapper.getString("order_count"));
			bean.setCommentCount(wrapper.getString("comment_count"));
			bean.setHasRedpacket(wrapper.getString("has_redpacket"));
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
