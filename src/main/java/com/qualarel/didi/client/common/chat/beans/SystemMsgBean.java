package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message row of tb_system_msg: the Msg fields plus title, picture, system type, red point
 * state, server id, url and the extra id, content and data. Parcelled by SystemMsgBeanCreator.
 */
public class SystemMsgBean extends Msg {

	public int _id;
	public String userid;
	public String title;
	public String pic;
	public int systemType;
	public int redPointStatus;
	public String id;
	public String url;
	public String extId;
	public String extContent;
	public String data;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSystemType() {
		return systemType;
	}

	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}

	public int getRedPointStatus() {
		return redPointStatus;
	}

	public void setRedPointStatus(int redPointStatus) {
		this.redPointStatus = redPointStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getExtContent() {
		return extContent;
	}

	public void setExtContent(String extContent) {
		this.extContent = extContent;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as SystemMsgBeanCreator.readFromParcel.
		super.writeToParcel(dest, flags);
		dest.writeInt(_id);
		dest.writeString(title);
		dest.writeString(pic);
		dest.writeInt(systemType);
		dest.writeInt(redPointStatus);
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(extId);
		dest.writeString(extContent);
		dest.writeString(data);
	}

	public static final Parcelable.Creator CREATOR = new SystemMsgBeanCreator();
}
