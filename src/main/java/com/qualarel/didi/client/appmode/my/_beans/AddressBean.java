/*
 * Carries one postal address record as five mutable strings: recipient name, phone, address text,
 * zip and a remark. Accessors store and return values unchanged, with no parsing or checks, so any
 * field not yet set reads as null.
 */
package com.qualarel.didi.client.appmode.my._beans;

public class AddressBean {
	private String name;
	private String phone;
	private String address;
	private String zip;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
