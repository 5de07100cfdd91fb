package com.qualarel.didi.client.appmode.carlife._beans;

/**
 * One car-help sub-type from the "cartype" extra: name, sid and icon url.
 */
public class CarHelpTypeBean {

	private String name;
	private String sid;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getIconUrl() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
