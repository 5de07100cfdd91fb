/*
 * Holds only a merchant's mid and business name, which parse fills from the "mid" and
 * "businessname" keys of one JSON object.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

public class MerchantSimpleBean {

	private String mid;
	private String businessname;
	public String getBusinessname() {
		return businessname;
	}
	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	
	/**
	 * Returns null instead of a bean when wrapping or reading throws any exception, so callers
	 * must check for null.
	 */
	public static MerchantSimpleBean parse(JSONObject obj){
		MerchantSimpleBean merchantSimpleBean = null;
		try {
			JsonWrapper data =new  JsonWrapper(obj);
			merchantSimpleBean = new MerchantSimpleBean();
			merchantSimpleBean.setMid(data.getString("mid"));
			merchantSimpleBean.setBusinessname(data.getString("businessname"));
		} catch (Exception e) {
			e.printStackTrace();
			merchantSimpleBean = null;
		}
		return merchantSimpleBean;
	}
}
