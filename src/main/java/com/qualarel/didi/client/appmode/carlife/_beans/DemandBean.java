/*
 * Represents a demand record as thirty-two string fields. getDemandBean builds one from a JSON
 * object, and getDemandBeanList builds a list from a JSON array. Because it extends Msg, it can be
 * used wherever a Msg is expected. Each field is read through JsonWrapper from the JSON key with
 * exactly the same name, underscores included. Coordinates, counts and flags such as longitude,
 * latitude, grabnum and isend are kept as raw strings. The list builder calls the single-object
 * builder once for each element, so both share the same key mapping and the same failure handling.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemandBean extends Msg {
	/**
	 * Each field is filled from the key string written in getDemandBean, not from the field name.
	 * Renaming a field leaves parsing unchanged, but editing one of those key strings changes
	 * which JSON value lands here.
	 */
	private String did;
	private String voice;
	private String remark;
	private String releasetime;
	private String city;
	private String grabnum;
	private String ordernumber;
	private String location;
	private String longitude;
	private String latitude;
	private String status;
	private String brandid;
	private String modelid;
	private String detailid;
	private String isend;
	private String nickname;
	private String photo;
	private String servicename;
	private String validity;
	private String brand;
	private String model;
	private String deldetail;
	private String duration;
	private String gears_type;
	private String subject;
	
	/**
	 * These seven fields follow the same one-to-one key mapping as the fields above. getDemandBean
	 * sets them last, so an exception on any earlier key leaves all seven null.
	 */
	private String demandtime;
	private String budget;
	private String sid;
	private String pay_status;
	private String order_id;
	private String demand_status;
	private String list_count;
	
	
	
	

	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReleasetime() {
		return releasetime;
	}
	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGrabnum() {
		return grabnum;
	}
	public void setGrabnum(String grabnum) {
		this.grabnum = grabnum;
	}
	public String getOrdernumber() {
		return ordernumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBrandid() {
		return brandid;
	}
	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}
	public String getModelid() {
		return modelid;
	}
	public void setModelid(String modelid) {
		this.modelid = modelid;
	}
	public String getDetailid() {
		return detailid;
	}
	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}
	public String getIsend() {
		return isend;
	}
	public void setIsend(String isend) {
		this.isend = isend;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getServicename() {
		return servicename;
	}
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getDeldetail() {
		return deldetail;
	}
	public void setDeldetail(String deldetail) {
		this.deldetail = deldetail;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getGears_type() {
		return gears_type;
	}
	public void setGears_type(String gears_type) {
		this.gears_type = gears_type;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDemandtime() {
		return demandtime;
	}
	public void setDemandtime(String demandtime) {
		this.demandtime = demandtime;
	}
	public String getBudget() {
		return budget;
	}
	public void setBudget(String budget) {
		this.budget = budget;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getDemand_status() {
		return demand_status;
	}
	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getList_count() {
		return list_count;
	}
	public void setList_count(String list_count) {
		this.list_count = list_count;
	}
	
	
	
	/**
	 * The bean is created before the try, so a bean is always returned even when parsing fails.
	 * Reads run in field order inside one try. For example, if JsonWrapper throws on the tenth
	 * key, latitude, then did through longitude keep their values, and latitude and every later
	 * field stay null. The exception is only printed, so the return value does not show whether
	 * the bean is partial or complete.
	 */
	public static DemandBean getDemandBean(JSONObject json){
		DemandBean bean = new DemandBean();
		try {
			JsonWrapper jw = new JsonWrapper(json);
			
			bean.setDid(jw.getString("did"));
			bean.setVoice(jw.getString("voice"));
			bean.setRemark(jw.getString("remark"));
			bean.setReleasetime(jw.getString("releasetime"));
			bean.setCity(jw.getString("city"));
			bean.setGrabnum(jw.getString("grabnum"));
			bean.setOrdernumber(jw.getString("ordernumber"));
			bean.setLocation(jw.getString("location"));
			bean.setLongitude(jw.getString("longitude"));
			bean.setLatitude(jw.getString("latitude"));
			bean.setStatus(jw.getString("status"));
			bean.setBrandid(jw.getString("brandid"));
			bean.setModelid(jw.getString("modelid"));
			bean.setDetailid(jw.getString("detailid"));
			bean.setIsend(jw.getString("isend"));
			bean.setNickname(jw.getString("nickname"));
			bean.setPhoto(jw.getString("photo"));
			bean.setServicename(jw.getString("servicename"));
			bean.setValidity(jw.getString("validity"));
			bean.setBrand(jw.getString("brand"));
			bean.setModel(jw.getString("model"));
			bean.setDeldetail(jw.getString("deldetail"));
			bean.setDuration(jw.getString("duration"));
			bean.setGears_type(jw.getString("gears_type"));
			bean.setSubject(jw.getString("subject"));
			bean.setDemandtime(jw.getString("demandtime"));
			bean.setBudget(jw.getString("budget"));
			bean.setSid(jw.getString("sid"));
			bean.setPay_status(jw.getString("pay_status"));
			bean.setOrder_id(jw.getString("order_id"));
			bean.setDemand_status(jw.getString("demand_status"));
			bean.setList_count(jw.getString("list_count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * jsonArray must be non-null, because its length is read without a check. The returned list
	 * has exactly jsonArray.length() entries in array order. If getJSONObject cannot return an
	 * element as an object, demandBean stays null, and that null is still added so indexes match
	 * the source array.
	 */
	public static List getDemandBeanList(JSONArray jsonArray){
		List beanList = new ArrayList();
		
		for(int i = 0 ; i < jsonArray.length() ; i++){
			DemandBean demandBean = null;
			try {
				demandBean = getDemandBean(jsonArray.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			beanList.add(demandBean);
		}
		
		return beanList;
		
	}
	
}
