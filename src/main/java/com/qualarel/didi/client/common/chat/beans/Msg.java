package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields every message shares: msgid, content, msgtime, msgtype, readstate and type. They are
 * public so that the database mapper finds them by column name, and written to a Parcel in this
 * order, which each Creator reads back first.
 */
public class Msg implements Parcelable {

	/**
	 * Which list a message belongs to; stored in msgtype as its name.
	 */
	public enum MsgKind {
		XMPP, DEMANDMSG, SYSTEMMSG
	}

	public String msgid;
	public String content;
	public String msgtime;
	public String msgtype;
	public int readstate;
	public int type;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgtime() {
		return msgtime;
	}

	public void setMsgtime(String msgtime) {
		this.msgtime = msgtime;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public int getReadstate() {
		return readstate;
	}

	public void setReadstate(int readstate) {
		this.readstate = readstate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgid);
		dest.writeString(content);
		dest.writeString(msgtime);
		dest.writeString(msgtype);
		dest.writeInt(readstate);
		dest.writeInt(type);
	}
}
