/*
 * Holds a shop's full profile as twenty-one mutable strings covering name and logo, contact
 * channels, bank and licence data, timestamps, status, ordering, category and a province, city,
 * district and detail location next to a single address line. It implements Serializable, and
 * because every field is a String it serializes with default Java serialization. Accessors copy
 * values in and out with no checks.
 */
package com.qualarel.didi.client.appmode.my._beans;

import java.io.Serializable;

public class ShopDetailBean implements Serializable{
	private String shopName;
	private String shopLogo;
	private String contact;
	private String address;
	private String mobile;
	private String email;
	/**
	 * bankAccount, licenseNo and idCard are strings, so leading zeros are kept exactly as given.
	 */
	private String bankName;
	private String bankAccount;
	private String licenseNo;
	private String idCard;
	/**
	 * Timestamps are text, not dates, so comparing them only works if the sender uses one
	 * fixed-width format.
	 */
	private String createTime;
	private String updateTime;
	/**
	 * Status is an opaque string; this class defines no allowed values.
	 */
	private String status;
	private String remark;
	/**
	 * sortOrder is a string too: sorting on it directly is lexical, so "10" comes before "9";
	 * parse it to a number before ordering shops.
	 */
	private String sortOrder;
	private String category;
	/**
	 * Province, city, district and detail are stored apart from address; nothing here keeps them
	 * consistent with it.
	 */
	private String province;
	private String city;
	private String district;
	private String detail;
	private String website;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}


}
