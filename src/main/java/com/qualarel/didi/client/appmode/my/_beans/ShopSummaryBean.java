/*
 * Holds a shop's overview figures: id, logo, name and four counters (hotNum, likeIt, focus,
 * yesterday) kept as strings exactly as received.
 */
package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * 店铺概况数据类
 */
public class ShopSummaryBean {
	private String id;
	private String logo;
	private String name;
	private String hotNum;
	private String likeIt;
	private String focus;
	private String yesterday;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setHotNum(String hotNum) {
		this.hotNum = hotNum;
	}
	
	public void setLikeIt(String likeIt) {
		this.likeIt = likeIt;
	}
	
	public void setFocus(String focus) {
		this.focus = focus;
	}
	
	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public String getName() {
		return name;
	}
	
	public String getHotNum() {
		return hotNum;
	}
	
	public String getLikeIt() {
		return likeIt;
	}
	
	public String getFocus() {
		return focus;
	}
	
	public String getYesterday() {
		return yesterday;
	}
	
	
	/**
	 * Builds a bean from a JsonWrapper; the keys are lower-case, so "hotnum" fills hotNum and
	 * "likeit" fills likeIt, while the other five keys match their field names. Counters are
	 * stored as the strings getString returns, with no numeric conversion.
	 */
	public static ShopSummaryBean parse(JsonWrapper wrapper) {
		ShopSummaryBean bean = new ShopSummaryBean();
		bean.setFocus(wrapper.getString("focus"));
		bean.setHotNum(wrapper.getString("hotnum"));
		bean.setId(wrapper.getString("id"));
		bean.setLikeIt(wrapper.getString("likeit"));
		bean.setLogo(wrapper.getString("logo"));
		bean.setName(wrapper.getString("name"));
		bean.setYesterday(wrapper.getString("yesterday"));
		
		return bean;
	}
	
}
