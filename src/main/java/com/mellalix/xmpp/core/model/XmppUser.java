package com.mellalix.xmpp.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A roster contact: JID, name, online status, subscription type, avatar and groups. Parcelled in
 * the order XmppUserCreator reads.
 */
public class XmppUser implements Parcelable {

	public static final String INTENT_KEY = "xmpp_user";

	public static class Status {
		public static final String ONLINE = "online";
		public static final String OFFLINE = "offline";
	}

	public enum Type {
		none, to, from, both;

		public static Type fromString(String value) {
			return value == null ? none : valueOf(value);
		}
	}

	private String jid;
	private String name;
	private String status;
	private Type type = Type.none;
	private byte[] avatar = new byte[0];
	private List<String> groups = new ArrayList<String>();

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public void addGroup(String group) {
		groups.add(group);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jid);
		dest.writeString(name);
		dest.writeString(status);
		dest.writeString(type.toString());
		dest.writeByteArray(avatar);
	}

	public static final Parcelable.Creator CREATOR = new XmppUserCreator();
}
