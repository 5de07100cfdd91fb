/*
 * Holds the info text parsed from a chat server reply.
 */
package com.qualarel.didi.client.common;

public class ResultInfo {
	String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
