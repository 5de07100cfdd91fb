/*
 * Carries the info string from a server reply to OperateCallBack listeners.
 */
package com.qualarel.didi.client.common;

public class OperateCallBackBean {  

	String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
}
