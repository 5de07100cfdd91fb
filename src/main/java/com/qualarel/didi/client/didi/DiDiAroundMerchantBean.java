/*
 * Holds one nearby merchant as strings plus a VIP flag, and parses a server reply into a list of
 * them. getNearMerchants reads the "business" array and the shared "tel" under "data". It makes
 * one bean per entry, passes comboid and stars through StringHelpUtil.getIntString, and marks
 * isTenIn from a random pick when there are more than ten entries. Every bean gets the same
 * serviceTel and a businessType derived from sid. A JSONException stops the parse, and the entries
 * built before it are still returned.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.RandomUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiAroundMerchantBean implements Serializable {
	/**
	 * Fixed value, so serialized beans stay readable while the fields keep a compatible shape.
	 */
	private static final long serialVersionUID = 465456456L;

	String mid, name, phone, lon, lat, photo, stars, distance, company, competing;
	String comboid, comboprice, comboname;
	String address, city, auth;
	/**
	 * Stays "0" unless getNearMerchants is given sid "38", which sets "1".
	 */
	String businessType = "0";
	boolean isVip = false;
	/**
	 * Defaults to "1", so with ten or fewer entries every merchant counts as in the ten.
	 */
	String isTenIn = "1";
	/**
	 * Shared "tel" from the reply's data object, not a per-merchant value.
	 */
	String serviceTel;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String logo) {
		this.photo = logo;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getComboid() {
		return comboid;
	}

	public void setComboid(String comboid) {
		this.comboid = comboid;
	}

	public String getComboprice() {
		return comboprice;
	}

	public void setComboprice(String comboprice) {
		this.comboprice = comboprice;
	}

	public String getComboname() {
		return comboname;
	}

	public void setComboname(String comboname) {
		this.comboname = comboname;
	}

	public String getCompeting() {
		return competing;
	}

	public void setCompeting(String competing) {
		this.competing = competing;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getIsTenIn() {
		return isTenIn;
	}

	public void setIsTenIn(String isTenIn) {
		this.isTenIn = isTenIn;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	/**
	 * sid must be non-null whenever the array has entries, since sid.equals runs once per entry.
	 */
	public static List<DiDiAroundMerchantBean> getNearMerchants(JSONObject jo,
																String sid) {
		List<DiDiAroundMerchantBean> merchants = new ArrayList<DiDiAroundMerchantBean>();

		try {
			// Stays null with ten or fewer entries; the loop reads it only under the same length
			// test.
			int[] arr = null;
			JSONHelpUtil data = new JSONHelpUtil(jo.getJSONObject("data"));
			JSONArray joArray = data.getJSONArray("business");
			// With more than 10 entries arr holds the entry positions that are marked as in the
			// ten; every other entry is marked "0".
			if (joArray.length() > 10)
				arr = RandomUtil.randomCommon(0, joArray.length(), 10);
			// Read once before the loop and copied into every bean.
			String seviceTel = data.getString("tel");
			for (int i = 0; i < joArray.length(); i++) {
				DiDiAroundMerchantBean merchant = new DiDiAroundMerchantBean();
				JSONObject json = joArray.getJSONObject(i);
				JSONHelpUtil util = new JSONHelpUtil(json);
				merchant.setMid(util.getString("mid"));
				merchant.setName(util.getString("businessname"));
				merchant.setAuth(util.getString("auth"));
				merchant.setVip(util.getString("isvip").equals("0"));
				merchant.setDistance(util.getString("distance"));
				merchant.setCompeting(util.getString("competing"));
				merchant.setPhoto(util.getString("photo"));
				merchant.setPhone(util.getString("mobile"));
				merchant.setCompany(util.getString("company"));
				// comboid and stars go through getIntString; distance is kept as sent and
				// converted later by callers such as loadSingleBusinesser.
				merchant.setComboid(StringHelpUtil.getIntString(util.getString("comboid")));
				merchant.setComboprice(util.getString("comboprice"));
				merchant.setComboname(util.getString("comboname"));
				merchant.setLon(util.getString("longitude"));
				merchant.setLat(util.getString("latitude"));
				merchant.setAddress(util.getString("address"));
				merchant.setCity(util.getString("city"));
				merchant.setStars(StringHelpUtil.getIntString(util.getString("stars")));
				merchant.setAuth(util.getString("auth"));
				if (joArray.length() > 10) {
					String tenIn = "0";
					// Linear scan of the picked positions, e.g. with 15 entries and 5 among the
					// picks, entry 5 gets "1" and an unpicked entry 6 gets "0".
					for (int picked : arr)
						if (picked == i)
							tenIn = "1";
					merchant.setIsTenIn(tenIn);
				}
				merchant.setBusinessType(sid.equals("38") ? "1" : "0");
				merchant.setServiceTel(seviceTel);
				merchants.add(merchant);
			}

			// The catch path returns the same list, holding only the entries parsed before the
			// failure.
			return merchants;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchants;
	}
}
