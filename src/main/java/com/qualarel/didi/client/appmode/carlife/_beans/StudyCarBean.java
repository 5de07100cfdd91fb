/*
 * Serializable record that joins merchant fields such as mid, mobile, businessname and auth with
 * order and demand fields. Every value is a string except the comments list. All fields are
 * public, so the accessors are optional. Several fields, including auth, city, address, duration,
 * updatetime and status, have setters but no getter and are read directly or by toString.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyCarBean implements Serializable{
	
	/**
	 * Only callers assign these values; the class does no parsing of its own.
	 */
	public String mid;
	public String mobile;
	public String businessname;
	public String auth;
	public String city;
	public String address;
	public String photo;
	public String favorable;
	public String demandtime;
	public String duration;
	public String gearsType;
	public String subject;
	public String location;
	public String budget;
	public String updatetime;
	public String ordernumber;
	public String carModel;
	public String orderStatus;
	public String commentTotal;
	public String status;
	public String orderId;
	/**
	 * Raw ArrayList with no getter or setter, reached only through the public field and printed by
	 * toString.
	 */
	public ArrayList comments;
	public String releasetime;
	public String remark;
	public String contact;
	public String lastMessage;
	public String extraId;
	public String extraName;
	public String getExtraId() {
		return extraId;
	}
	
	/**
	 * setExtraId and setExtraName both take a parameter named extra, but each writes its own
	 * field.
	 */
	public void setExtraId(String extra) {
		this.extraId = extra;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getBusinessname() {
		return businessname;
	}
	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	public String getFavorable() {
		return favorable;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDemandtime() {
		return demandtime;
	}
	public String getGearsType() {
		return gearsType;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getSubject() {
		return subject;
	}
	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setDemandtime(String demandtime) {
		this.demandtime = demandtime;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getBudget() {
		return budget;
	}
	
	
	public String getOrderId() {
		return orderId;
	}
	
	public void setGearsType(String gearsType) {
		this.gearsType = gearsType;
	}
	
	public String getReleasetime() {
		return releasetime;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	public void setBudget(String budget) {
		this.budget = budget;
	}
	
	public String getContact(){
		return contact;
	}
	/**
	 * Only this setter assigns updatetime; setReleasetime does not touch it despite that setter's
	 * parameter name.
	 */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	public String getLastMessage(){
		return lastMessage;
	}
	
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	
	
	public String getExtraName(){
		return extraName;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public void setOrderStatus(String orderStatus){
		this.orderStatus = orderStatus;
	}
	public void setCommentTotal(String commentTotal){
		this.commentTotal = commentTotal;
	}
	public void setStatus(String status){
		this.status = status;
	}
	
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * Writes releasetime; the parameter name updatetime does not refer to the updatetime field.
	 */
	public void setReleasetime(String updatetime) {
		this.releasetime = updatetime;
	}
	
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	 
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}
	public void setExtraName(String extra) {
		this.extraName = extra;
	}
	
	
	/**
	 * remark, contact, lastMessage, extraId and extraName are not included, so log lines built
	 * from this method will not show them. carModel, orderStatus, commentTotal and gearsType are
	 * printed under snake_case names.
	 */
	@Override
	public String toString() {
		return "StudyCarBean [mid=" + mid + ", mobile=" + mobile
				+ ", businessname=" + businessname + ", auth=" + auth
				+ ", city=" + city + ", address=" + address + ", photo="
				+ photo + ", favorable=" + favorable + ", demandtime="
				+ demandtime + ", duration=" + duration + ", gears_type="
				+ gearsType + ", subject=" + subject + ", location=" + location
				+ ", budget=" + budget + ", updatetime=" + updatetime
				+ ", ordernumber=" + ordernumber + ", car_model=" + carModel
				+ ", order_status=" + orderStatus + ", comment_total="
				+ commentTotal + ", status=" + status + ", orderId="
				+ orderId + ", comments=" + comments + ", releasetime="
				+ releasetime + "]";
	}

	
}
