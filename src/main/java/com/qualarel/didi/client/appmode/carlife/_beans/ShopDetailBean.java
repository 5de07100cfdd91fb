/*
 * Serializable holder for shop detail values, all kept as strings. price, date and state can only
 * be set, since no getter or other method in the class reads them.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import java.io.Serializable;

public class ShopDetailBean implements Serializable{

	private String id;
	private String name;
	private String code;
	private String  address;
	private String phone;
	private String price;
	private String date;
	private String state;
	private String note;
	private String image;
	private String tag;
	private String extra;

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getAddress() {
		return address;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPhone() {
		return phone;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The parameter is named status, but the method writes the state field.
	 */
	public void setState(String status) {
		this.state = status;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
