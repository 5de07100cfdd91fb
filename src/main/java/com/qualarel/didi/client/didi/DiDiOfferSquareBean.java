/*
 * Holds one offer row and builds lists of them from a server reply. parseJSON walks the "data"
 * array and copies each element's fields into a new bean through JSONHelpUtil. The item's "id" and
 * "name" fill combleid and comblename, and sale and sell_price pass through
 * StringHelpUtil.getIntString. The list screen shows these fields and sends the last bean's
 * combleid as its paging cursor.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiOfferSquareBean {
	/**
	 * Read from the item's "id"; the list screen sends the last bean's value as lastid when
	 * loading more.
	 */
	String combleid;
	String mid;
	/**
	 * Read from the item's "name" key and shown as the row title.
	 */
	String comblename;
	String img;
	/**
	 * Stored as text after StringHelpUtil.getIntString, so the screen shows it without further
	 * formatting.
	 */
	String sell_price;
	String discount_date;
	String category;
	String businessname;
	String address;
	String sale;
	
	public String getCombleid() {
		return combleid;
	}
	public void setCombleid(String combleid) {
		this.combleid = combleid;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getComblename() {
		return comblename;
	}
	public void setComblename(String comblename) {
		this.comblename = comblename;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getSell_price() {
		return sell_price;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public String getDiscount_date() {
		return discount_date;
	}
	public void setDiscount_date(String discount_date) {
		this.discount_date = discount_date;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getBusinessname() {
		return businessname;
	}
	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	
	/**
	 * Never returns null. A missing "data" key makes jo.get throw and gives an empty list, and a
	 * value that is not an array gives an empty list too. If an element fails mid-loop, the beans
	 * added so far are kept and the rest are dropped.
	 */
	public static ArrayList<DiDiOfferSquareBean> parseJSON(JSONObject jo) {
		ArrayList<DiDiOfferSquareBean> list = new ArrayList<DiDiOfferSquareBean>();
		try {
			if (jo.get("data") instanceof JSONArray) {
				JSONArray dataArray = jo.getJSONArray("data");
				for (int index = 0; index < dataArray.length(); index++) {
					DiDiOfferSquareBean bean = new DiDiOfferSquareBean();
					JSONObject tmpJson = dataArray.getJSONObject(index);
					JSONHelpUtil util = new JSONHelpUtil(tmpJson);
					bean.setCombleid(util.getString("id"));
					bean.setMid(util.getString("mid"));
					bean.setComblename(util.getString("name"));
					bean.setBusinessname(util.getString("businessname"));
					bean.setAddress(util.getString("address"));
					bean.setCategory(util.getString("category"));
					bean.setDiscount_date(util.getString("discount_date"));
					bean.setImg(util.getString("img"));
					// Both counts are normalised with StringHelpUtil.getIntString before storing;
					// the screen shows sale as "已售:<sale>份".
					bean.setSale(StringHelpUtil.getIntString(util.getString("sale")));
					bean.setSell_price(StringHelpUtil.getIntString(util.getString("sell_price")));
					list.add(bean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
}
