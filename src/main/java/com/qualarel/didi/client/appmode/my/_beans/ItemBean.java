/*
 * Holds one generic list entry as twelve independent strings, from id and title through status,
 * image, link, date and flag, with setters that store values unchanged. It implements
 * Serializable, and because every field is a String the whole object serializes with default Java
 * serialization and no custom code.
 */
package com.qualarel.didi.client.appmode.my._beans;

import java.io.Serializable;

public class ItemBean implements Serializable {
	private String id;
	private String title;
	private String code;
	private String value;
	private String type;
	private String status;
	private String image;
	private String extra;
	private String link;
	private String note;
	private String date;
	private String flag;

	
	/**
	 * The id is what LogisticsClickListener puts in the order_id extra when it opens the purchase
	 * logistics screen.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLink() {
		return link;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNote() {
		return note;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDate() {
		return date;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFlag() {
		return flag;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
