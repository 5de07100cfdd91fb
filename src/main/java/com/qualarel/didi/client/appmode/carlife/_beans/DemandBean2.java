/*
 * Serializable holder for a demand record, with every value kept as a string. Most fields have a
 * getter and setter pair, but city and sid can only be written, and a further group has no
 * accessor at all. toString is the only method that reads every field, including those without
 * getters.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import java.io.Serializable;

public class DemandBean2 implements Serializable{

	private String did;
    private String voice;
    private String remark;
    private String releasetime;
    private String city;
    private String location;
    private String longitude;
    private String latitude;
    private String status; 
    private String userNickname;
    private String photo;

    private String servicename;
    private String brand;
    private String model;
    private String deldetail;
    private String grabnum;
    /**
     * ordernumber, dcause, cid, cause, duration, gearsType, subject, demandtime and budget have no
     * setter or getter in this class. No method here assigns them, so on a newly built bean
     * toString prints null for each of them.
     */
    private String ordernumber;
    
    private String dcause;
    private String cid;
    private String cause;
    
    private String duration;
    private String gearsType;
    private String subject;
    private String demandtime;
    private String budget;

    /**
     * Like city, sid can be set from outside but is read only by toString.
     */
    private String sid;


    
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
	/**
	 * There is no getCity, so a city set here is visible only through toString output.
	 */
	public void setCity(String city) {
		this.city = city;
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
	public String getUserNickname() {
		return userNickname;
	}
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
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
	public String getGrabnum() {
		return grabnum;
	}
	public void setGrabnum(String grabnum) {
		this.grabnum = grabnum;
	}
	

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * The printed label is "DiDiDemandBean", and userNickname and gearsType appear as
	 * user_nickname and gears_type. Log lines therefore do not match the Java field names exactly.
	 */
	@Override
	public String toString() {
		return "DiDiDemandBean [did=" + did + ", voice=" + voice + ", remark="
				+ remark + ", releasetime=" + releasetime + ", city=" + city
				+ ", location=" + location + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", status=" + status
				+ ", user_nickname=" + userNickname + ", photo=" + photo
				+ ", servicename=" + servicename + ", brand=" + brand
				+ ", model=" + model + ", deldetail=" + deldetail
				+ ", grabnum=" + grabnum + ", ordernumber=" + ordernumber
				+ ", dcause=" + dcause + ", cid=" + cid + ", cause=" + cause
				+ ", duration=" + duration + ", gears_type=" + gearsType
				+ ", subject=" + subject + ", demandtime=" + demandtime
				+ ", budget=" + budget + ", sid=" + sid + "]";
	}
}
