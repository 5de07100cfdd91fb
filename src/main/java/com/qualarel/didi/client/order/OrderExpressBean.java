/*
 * Turns a logistics JSON response into serializable beans in two forms: an order-shipment form
 * (getOrderExpress) holding the purchased products with their spec properties plus tracking data,
 * and a refund form (getOrderRefundExpree) holding tracking data alone. Both parsers fill a fresh
 * bean field by field. If a caught exception interrupts parsing, they return the bean as filled so
 * far instead of throwing, so callers can get a bean whose later fields are still null.
 * ExpressData carries the carrier and tracking fields and a list of ExpressItem trace steps, kept
 * in the order of the JSON data array.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.order.OrderItemBean.OrderItem;
import com.qualarel.didi.client.order.OrderItemBean.Property;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	 物流实体类 
 *
 */
public class OrderExpressBean implements Serializable{

	/**
	 * Raw value of the "long" key, stored without parsing; the detail screen appends it to the
	 * shipped label in the first trace row.
	 */
	private String expressLong;					//物流多长时间

	private List<OrderItem> orderList;
	private ExpressData  expressData;
	
	private static final long serialVersionUID = 1L;
	
	
	public String getExpressLong() {
		return expressLong;
	}
	public void setExpressLong(String expressLong) {
		this.expressLong = expressLong;
	}
	public List<OrderItem> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<OrderItem> orderList) {
		this.orderList = orderList;
	}
	public ExpressData getExpressData() {
		return expressData;
	}
	public void setExpressData(ExpressData expressData) {
		this.expressData = expressData;
	}
	

	/**
	 * Reads the keys long, products (each with its spec_array) and logistics (with its data
	 * array), in that order. orderList is assigned only after every product parses, and
	 * expressData only after every trace entry parses, so a failure in either part leaves that
	 * field null while earlier fields stay set.
	 */
	public static OrderExpressBean getOrderExpress(JSONObject obj){
		OrderExpressBean  express = new OrderExpressBean();
		try {
			JSONHelpUtil objHelp = new JSONHelpUtil(obj);
			try{
				express.setExpressLong(objHelp.getString("long"));
				List<OrderItem>  list = new ArrayList<OrderItem>();
				JSONArray orderArray = objHelp.getJSONArray("products");
				for (int i = 0; i < orderArray.length(); i++) {
					JSONHelpUtil tempHelp = new JSONHelpUtil(orderArray.getJSONObject(i));
					OrderItem mOrderItem = new OrderItem();
					mOrderItem.setGoodsId(tempHelp.getString("goods_id"));
					// Count and price pass through StringHelpUtil.getIntString, while the other
					// product fields are stored exactly as read.
					mOrderItem.setGoodsNums(StringHelpUtil.getIntString(tempHelp.getString("goods_nums")));
					mOrderItem.setName(tempHelp.getString("name"));
					mOrderItem.setImg(tempHelp.getString("img"));
					mOrderItem.setGoodsPrice(StringHelpUtil.getIntString(tempHelp.getString("goods_price")));
					List<Property>   propertyList = new ArrayList<Property>();
					JSONArray propertyArray = tempHelp.getJSONArray("spec_array");
					for (int j = 0; j < propertyArray.length(); j++) {
						JSONHelpUtil tempSecHelp = new JSONHelpUtil((JSONObject)propertyArray.get(j));
						Property mProperty = new Property();
						mProperty.setId(tempSecHelp.getString("id"));
						mProperty.setName(tempSecHelp.getString("name"));
						mProperty.setType(tempSecHelp.getString("type"));
						mProperty.setValue(tempSecHelp.getString("value"));
						propertyList.add(mProperty);
					}
					mOrderItem.setPropertyList(propertyList);
					list.add(mOrderItem);
					
				}
				express.setOrderList(list);
				
				// Reads logistics from obj directly rather than through objHelp, so a missing or
				// non-object value throws JSONException into the inner catch, leaving expressData
				// null while orderList is already set.
				JSONHelpUtil expressObj = new JSONHelpUtil(obj.getJSONObject("logistics"));
				ExpressData mExpress = new ExpressData();
				mExpress.setCom(expressObj.getString("com"));
				mExpress.setComcode(expressObj.getString("comcode"));
				mExpress.setNu(expressObj.getString("nu"));
				mExpress.setState(expressObj.getString("state"));
				mExpress.setStateName(expressObj.getString("stateName"));
				
				List<ExpressItem>  expressList = new ArrayList<ExpressItem>();
				JSONArray expressArray = expressObj.getJSONArray("data");
				for (int i = 0; i < expressArray.length(); i++) {
					// Trace entries use plain JSONObject.getString, so content, addtime, date and
					// time must all be present in each entry, or parsing stops at that entry.
					JSONObject temp =   expressArray.getJSONObject(i);	
					ExpressItem mExpressItem = new ExpressItem();
					mExpressItem.setContent(temp.getString("content"));
					mExpressItem.setAddTime(temp.getString("addtime"));
					mExpressItem.setDate(temp.getString("date"));
					mExpressItem.setTime(temp.getString("time"));
					expressList.add(mExpressItem);
				}
				mExpress.setExpressList(expressList);
				express.setExpressData(mExpress);
				return express;
			}catch(JSONException e){
				return express;
			}
		} catch (JSONException e) {
			return express;
		}
	}
	
	/**
	 * Parses a refund logistics object, which carries the tracking keys and its own long value at
	 * its top level, into ExpressData alone. It catches Exception rather than only JSONException,
	 * so any failure returns the partly filled bean, with expressList null unless every entry
	 * parsed.
	 */
	public static ExpressData getOrderRefundExpree(JSONObject obj){
		ExpressData express = new ExpressData();
		try {
			JSONHelpUtil objHelp = new JSONHelpUtil(obj);
			try{
				express.setCom(objHelp.getString("com"));
				express.setComcode(objHelp.getString("comcode"));
				express.setNu(objHelp.getString("nu"));
				express.setState(objHelp.getString("state"));
				express.setStateName(objHelp.getString("stateName"));
				express.setExpressLong(objHelp.getString("long"));
				List<ExpressItem>  expressList = new ArrayList<ExpressItem>();
				JSONArray expressArray = objHelp.getJSONArray("data");
				for (int i = 0; i < expressArray.length(); i++) {
					JSONObject temp =   expressArray.getJSONObject(i);	
					ExpressItem mExpressItem = new ExpressItem();
					mExpressItem.setContent(temp.getString("content"));
					mExpressItem.setAddTime(temp.getString("addtime"));
					mExpressItem.setDate(temp.getString("date"));
					mExpressItem.setTime(temp.getString("time"));
					expressList.add(mExpressItem);
				}
				express.setExpressList(expressList);
				return express;
			}catch(Exception e){
				return express;
			}
		} catch (Exception e) {
			return express;
		}
	}
	
	/**
	 * Tracking summary; com and nu are shown as carrier and tracking number. expressLong is set
	 * only by the refund parser, because the order parser stores long on the outer bean instead.
	 */
	public static class ExpressData implements Serializable{

		private String   com;
		private String   comcode;
		private String   nu;
		private String   state;
		private String   stateName;
		private String   expressLong;
		private List<ExpressItem> expressList;
		
		public String getCom() {
			return com;
		}
		public void setCom(String com) {
			this.com = com;
		}
		public String getComcode() {
			return comcode;
		}
		public void setComcode(String comcode) {
			this.comcode = comcode;
		}
		public String getNu() {
			return nu;
		}
		public void setNu(String nu) {
			this.nu = nu;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getStateName() {
			return stateName;
		}
		public void setStateName(String stateName) {
			this.stateName = stateName;
		}
		public String getExpressLong() {
			return expressLong;
		}
		public void setExpressLong(String expressLong) {
			this.expressLong = expressLong;
		}
		public List<ExpressItem> getExpressList() {
			return expressList;
		}
		public void setExpressList(List<ExpressItem> expressList) {
			this.expressList = expressList;
		}
		
	}
	
	/**
	 * One trace step. The detail screen compares date between neighbouring steps to decide whether
	 * to show a date block, and formats addTime for that block.
	 */
	public static class ExpressItem implements Serializable{

		private String content;
		private String addTime;
		private String date;
		private String time;   
		
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getAddTime() {
			return addTime;
		}
		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		
	}
}
