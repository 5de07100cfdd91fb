package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one XMPP message together with its time, url, name, type and content, so it can be
 * passed as a single Parcelable.
 */
public class XmppIntentBean implements Parcelable {

	private String time;

	private XmppMsgBean  msg;

	private String url;

	private String name;

	private String type;

	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	

	public XmppMsgBean getMsg() {
		return msg;
	}

	public void setMsg(XmppMsgBean msg) {
		this.msg = msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		// Writes msg's class name and then its data. A null msg writes only a null marker. The
		// creator must read this slot second, with readParcelable and a class loader that can
		// see XmppMsgBean.
		dest.writeParcelable(msg, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(url);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(content);
	}

	public static final Parcelable.Creator CREATOR = new XmppIntentBeanCreator();
}
