/*
 * Turns a merchant summary JSON object into plain string fields through JsonWrapper. It also turns
 * a JSON array into a list of such summaries, with one entry for each array element.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessSummary {

	private String  mid;
	private String  businessname;
	private String  photo;
	private String  point;
	private String  commentTotal;
	private String  todayDemandOrder;
	private String  allDemandOrder;
	
	
	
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
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getCommentTotal() {
		return commentTotal;
	}
	public void setCommentTotal(String commentTotal) {
		this.commentTotal = commentTotal;
	}
	public void setTodayDemandOrder(String todayDemandOrder) {
		this.todayDemandOrder = todayDemandOrder;
	}
	public String getAllDemandOrder() {
		return allDemandOrder;
	}
	public void setAllDemandOrder(String allDemandOrder) {
		this.allDemandOrder = allDemandOrder;
	}
	
	/**
	 * Each key is read in turn inside one try. An exception stops the remaining reads, but the
	 * summary is still returned: fields read before the failing key keep their values and the rest
	 * stay null. Keys with underscores, such as comment_total, map to camelCase fields.
	 */
	public static BusinessSummary fromJson(JSONObject json) {
		BusinessSummary summary = new BusinessSummary();
		try{
		JsonWrapper jw = new JsonWrapper(json);
		
		summary.setMid(jw.getString("mid")); 
		summary.setBusinessname(jw.getString("businessname"));
		summary.setPhoto(jw.getString("photo"));
		summary.setPoint(jw.getString("point"));
		summary.setCommentTotal(jw.getString("comment_total"));
		summary.setTodayDemandOrder(jw.getString("today_demand_order"));
		summary.setAllDemandOrder(jw.getString("all_demand_order"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return summary;
	}
	
	/**
	 * jsa must be non-null, because its length is read without a check. The list always has
	 * jsa.length() entries. If getJSONObject fails for index i, a null is added in that slot, so
	 * positions stay aligned with the array.
	 */
	public static List fromJsonArray(JSONArray jsa){
		List list = new ArrayList();
		for(int i=0; i<jsa.length(); i++){
			BusinessSummary summary = null;
			try {
				summary = fromJson(jsa.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			list.add(summary);
		}
		
		return list;
	}
	
}
