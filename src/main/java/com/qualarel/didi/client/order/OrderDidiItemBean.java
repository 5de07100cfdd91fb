/*
 * Serializable model for one order in a list, with a nested Merchant, built from a JSON object by
 * getOrderDidiItemBean. The five status constants are the codes that the detail page compares the
 * parsed status against. The factory copies the plain fields through JSONHelpUtil, then reads the
 * merchant object and the image array. Every String field starts empty, while imageList and
 * merchant start as null.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单-嘀嘀管家的列表Bean实体
 */
public class OrderDidiItemBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//等待商家确认订单
	public static final int ORDER_STATE_WAITTO_CONFIRM = 1;
	//等待商家服务
	public static final int ORDER_STATE_WAITTO_SERVICE = 2;
	//等待商家确认服务完成
	public static final int ORDER_STATE_WAITTO_FINISH = 3;
	//等待评论
	public static final int ORDER_STATE_WAITTO_COMMENT = 4;
	//订单完成
	public static final int ORDER_STATE_FINISHED = 5;
	//订单-嘀嘀管家列表头部信息
	public String did = "";
	public String orderid = "";
	public String grabnum = "";
	public String releasetime = "";
	//订单编号
    public String ordernumber = "";
    //备注信息
	public String remark = "";
	public String voice = "";
	public List<String> imageList;
	//下单类型、服务及订单状态
	public String isdirect = "";
	public String sid = "";
	public String name = "";
	public String icon = "";
	/**
	 * Holds the numeric state as text. Callers parse it with Integer.valueOf and compare it
	 * against the ORDER_STATE constants, 1 to 5.
	 */
	public String status = "";
	//经/纬度信息
	public String latitude = "";
	public String longitude = "";
	//商户简单信息
	public Merchant merchant;
	
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getGrabnum() {
		return grabnum;
	}
	public void setGrabnum(String grabnum) {
		this.grabnum = grabnum;
	}
	public String getReleasetime() {
		return releasetime;
	}
	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
	public String getOrdernumber() {
		return ordernumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public List<String> getImageList() {
		return imageList;
	}
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
	public String getIsdirect() {
		return isdirect;
	}
	public void setIsdirect(String isdirect) {
		this.isdirect = isdirect;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public Merchant getMerchant() {
		return merchant;
	}
	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}
	
	/**
	 * 对应订单-嘀嘀管家列表的对象实例化
	 */
	public static OrderDidiItemBean getOrderDidiItemBean(JSONObject obj) {
		OrderDidiItemBean didiOrder = new OrderDidiItemBean();
		// Any JSONException ends the parsing silently and returns a partly filled bean. Fields set
		// before the failure keep their values, and the rest keep their defaults.
		try {
			JSONHelpUtil objHelp = new JSONHelpUtil(obj);
			//订单-嘀嘀管家的列表头条信息
			didiOrder.setDid(objHelp.getString("did"));
			didiOrder.setGrabnum(objHelp.getString("grabnum"));
			didiOrder.setIcon(objHelp.getString("icon"));
			didiOrder.setIsdirect(objHelp.getString("isdirect"));
			// sid, status, latitude and longitude are passed through StringHelpUtil.getIntString
			// before they are stored. The other fields are stored exactly as the helper returns
			// them.
			didiOrder.setSid(StringHelpUtil.getIntString(objHelp.getString("sid")));
			didiOrder.setName(objHelp.getString("name"));
			didiOrder.setOrderid(objHelp.getString("orderid"));
			didiOrder.setOrdernumber(objHelp.getString("ordernumber"));
			didiOrder.setReleasetime(objHelp.getString("releasetime"));
			didiOrder.setRemark(objHelp.getString("remark"));
			didiOrder.setStatus(StringHelpUtil.getIntString(objHelp.getString("status")));
			didiOrder.setVoice(objHelp.getString("voice"));
			didiOrder.setLatitude(StringHelpUtil.getIntString(objHelp.getString("latitude")));
			didiOrder.setLongitude(StringHelpUtil.getIntString(objHelp.getString("longitude")));
			//商户简单信息
			JSONHelpUtil merchantObjHelp = new JSONHelpUtil(obj.getJSONObject("merchant"));
			Merchant merchant = new Merchant();
			merchant.setMid(merchantObjHelp.getString("mid"));
			merchant.setBusinessname(merchantObjHelp.getString("businessname"));
			merchant.setPhoto(merchantObjHelp.getString("photo"));
			//将商户简单信息赋值到订单实体对象中
			didiOrder.setMerchant(merchant);
			//获取图片集合
			List<String> imageList = new ArrayList<String>();
			JSONArray imageArray = objHelp.getJSONArray("image");
			for(int i = 0; i < imageArray.length(); i++) {
				// Blank entries and entries equal to the text "null" are skipped. For example,
				// ["a.jpg","","null"] becomes a list holding only "a.jpg".
				if(imageArray.getString(i) != null && !imageArray.getString(i).equals("") && !imageArray.getString(i).equals("null")) {
					imageList.add(imageArray.getString(i));
				}
			}
			didiOrder.setImageList(imageList);
		} catch (JSONException e) {
		}
		return didiOrder;
	}
	
	/**
	 * 描述：订单列表页的商户的实体对象
	 */
	public static class Merchant implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * All three merchant fields start as empty strings, so the getters return "" until the
		 * setters run.
		 */
		private String mid = "";
		private String businessname = "";
		private String photo = "";
		
		public String getMid() {
			return mid;
		}
		public void setMid(String mid) {
			this.mid = mid;
		}
		public String getBusinessname() {
			return businessname;
		}
		public void setBusinessname(String businessname) {
			this.businessname = businessname;
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
	}
}
