/*
 * Carries the four values a share needs: title, description, picture and link.
 */
package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * 分享的数据类
 */
public class ShareBean {
	private String title;
	private String desc;
	private String pic;
	private String url;
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getPic() {
		return pic;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Fills the bean from a JsonWrapper using keys that match the field names (url, desc, pic,
	 * title); whatever getString yields for a missing key is stored unchanged.
	 */
	public static ShareBean parse(JsonWrapper wrapper) {
		ShareBean bean = new ShareBean();
		bean.setUrl(wrapper.getString("url"));
		bean.setDesc(wrapper.getString("desc"));
		bean.setPic(wrapper.getString("pic"));
		bean.setTitle(wrapper.getString("title"));
		
		return bean;
	}
}
