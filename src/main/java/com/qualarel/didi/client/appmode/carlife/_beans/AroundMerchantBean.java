/*
 * Holds one nearby merchant as strings taken from a server reply, and builds a list of them from
 * JSON. parseList reads the "data" object. It takes that object's "business" array and its shared
 * "tel" value, then fills one bean per array entry through the setters. It also sets a business
 * type derived from the caller's service id. When the array has more than ten entries,
 * RandomUtil.randomPick is called once and each bean's tenIn value comes from that int array;
 * otherwise every bean keeps the default "1". phone, photo, company, city, the combo fields,
 * competing, businessType, serviceTel and isVip are written by setters and read only by toString.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.RandomUtil;
import com.qualarel.didi.client.common.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundMerchantBean implements Serializable{
	/**
	 * All of these are package-private strings kept exactly as read from JSON. Numeric-looking
	 * values such as lon, lat, distance and stars are stored as text and are never parsed.
	 */
	String mid,name,phone,lon,lat,address,photo,stars,distance,company,city,auth,comboid,comboprice,comboname,competing,serviceTel;
	/**
	 * Stays "0" unless parseList sets it, and parseList writes "1" only when the service id equals
	 * "38".
	 */
	String businessType = "0";
	/**
	 * Every bean keeps this default "1" when the business array has ten or fewer entries, because
	 * the setTenIn call is guarded by the same length test.
	 */
	String isTenIn = "1";
	boolean isVip = false;
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getStars() {
		return stars;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getDistance() {
		return distance;
	}
	
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getAuth() {
		return auth;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getTenIn(){
		return isTenIn;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public void setComboid(String comboid) {
		this.comboid = comboid;
	}
	
	public void setComboprice(String comboprice) {
		this.comboprice = comboprice;
	}
	
	public void setComboname(String comboname) {
		this.comboname = comboname;
	}
	
	public void setCompeting(String competing) {
		this.competing = competing;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public void setTenIn(String isTenIn) {
		this.isTenIn = isTenIn;
	}
	
	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	/**
	 * Returns a raw List of AroundMerchantBean, which is empty when "business" has no entries. For
	 * a non-empty array serviceid must not be null, since equals is called on it for each entry.
	 */
	public static List parseList(JSONObject jsonObject,String serviceid){
		List<AroundMerchantBean> list = new ArrayList<AroundMerchantBean>();
		try {
			JsonWrapper wrapper = new JsonWrapper(jsonObject.getJSONObject("data"));
			JSONArray array = wrapper.getArray("business");
			// Example: 15 entries is above 10, so randomPick(0, 15, 10) is called. With 8 entries
			// arr stays null and is never read, because the same length test guards its only use
			// below.
			int[] arr = array.length()>10 ? RandomUtil.randomPick(0, array.length(), 10) : null;
			// Read once, outside the loop, so every bean from one call gets the same serviceTel.
			String tel = wrapper.getString("tel");
			for(int i=0;i<array.length();++i){
				AroundMerchantBean aroundBean = new AroundMerchantBean();
				JSONObject temp = array.getJSONObject(i);
				JsonWrapper tempWrapper = new JsonWrapper(temp);
				aroundBean.setMid(tempWrapper.getString("mid"));
				aroundBean.setName(tempWrapper.getString("businessname"));
				aroundBean.setAuth(tempWrapper.getString("auth"));
				// An isvip value of "0" maps to true, and any other string maps to false.
				aroundBean.setVip(tempWrapper.getString("isvip").equals("0") ? true :false);
				aroundBean.setDistance(tempWrapper.getString("distance"));
				aroundBean.setCompeting(tempWrapper.getString("competing"));
				aroundBean.setPhoto(tempWrapper.getString("photo"));
				aroundBean.setPhone(tempWrapper.getString("mobile"));
				aroundBean.setCompany(tempWrapper.getString("company"));
				aroundBean.setComboid(StringUtils2.defaultZero(tempWrapper.getString("comboid")));
				aroundBean.setComboprice(tempWrapper.getString("comboprice"));
				aroundBean.setComboname(tempWrapper.getString("comboname"));
				aroundBean.setLon(tempWrapper.getString("longitude"));
				aroundBean.setLat(tempWrapper.getString("latitude"));
				aroundBean.setAddress(tempWrapper.getString("address"));
				aroundBean.setCity(tempWrapper.getString("city"));
				aroundBean.setStars(StringUtils2.defaultZero(tempWrapper.getString("stars")));
				aroundBean.setAuth(tempWrapper.getString("auth"));
				// The entry's own index i selects the value from arr, which is turned into a
				// string for tenIn.
				if(array.length()>10)
					aroundBean.setTenIn(""+arr[i]);
				aroundBean.setBusinessType(serviceid.equals("38") ? "1" : "0");
				aroundBean.setServiceTel(tel);
				list.add(aroundBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	@Override
	public String toString() {
		return "DiDiAroundMerchantBean [mid=" + mid + ", name=" + name
				+ ", phone=" + phone + ", lon=" + lon + ", lat=" + lat
				+ ", address=" + address + ", photo=" + photo + ", stars="
				+ stars + ", distance=" + distance + ", businessType="
				+ businessType + ", isTenIn=" + isTenIn + ", company="
				+ company + ", city=" + city + ", auth=" + auth + ", isVip="
				+ isVip + ", comboid=" + comboid + ", comboprice=" + comboprice
				+ ", comboname=" + comboname + ", competing=" + competing
				+ ", serviceTel=" + serviceTel + "]";
	}
}
