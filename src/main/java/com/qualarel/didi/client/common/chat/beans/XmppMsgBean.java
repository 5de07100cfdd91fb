/*
 * Holds one chat message as the app shows and stores it: the Msg fields plus local row id, send
 * status, sender and receiver JIDs, content type, audio and download flags, and demand-order
 * details. writeToParcel writes the Msg part through super and then its own fields;
 * XmppMsgBeanCreator, exposed as CREATOR, reads them back in the same order. Status and
 * contentType hold the int constants declared here, and equality looks only at msgid.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class XmppMsgBean extends Msg {


	public int _id;
	/**
	 * Send state, one of ERROR, SENDING or SUCCESS; the default 0 is SENDING.
	 */
	public int status = 0;

	public String userlogo; 
	public String fromSubJid;
	public String toSubJid;
	public String fromname; // 朋友姓名
	public String mid;
	public String uid;
	public String did;

	/**
	 * The default 1 is CONTENT_TYPE_TEXT_RECEIVE.
	 */
	public int contentType = 1;

	/**
	 * Flags kept as strings with "-1" as default, and parcelled as strings.
	 */
	public String isPlayAudio = "-1";
	public String isDownLoadOver = "-1";//是否需要下载文件

	/**
	 * Read-state values.
	 */
	public static final int MESSAGE_STATE_UNREAD = 0;
	public static final int MESSAGE_STATE_READED = 1;

	/*****************************重定义消息类型的常量********************************************/
	public static final int ERROR = -1; // 错误
	public static final int SENDING = 0; // 发送中
	public static final int SUCCESS = 1; // 发送成功

	/**
	 * For codes 1 to 8 receive is odd and send is even, paired per media kind: text 1/2, audio
	 * 3/4, picture 5/6, location 7/8.
	 */
	public static final int CONTENT_TYPE_TEXT_RECEIVE = 1;
	public static final int CONTENT_TYPE_TEXT_SEND = 2;

	public static final int CONTENT_TYPE_AUDIO_RECEIVE = 3;//语音接收
	public static final int CONTENT_TYPE_AUDIO_SEND = 4;//语音发送
	public String title;//项目名字
	public String carType;//车型
	public String time;//时长
	public String location;//位置
	public String nowMoney;//现价
	public String lastMoney;//原价

	public int isReadDemand;//需求订单是否已读，0未读，其他值已读

	public static final int CONTENT_TYPE_PICTURE_RECEIVE = 5;//图片接收
	public static final int CONTENT_TYPE_PICTURE_SEND = 6;//图片发送
	public static final int CONTENT_TYPE_LOCATION_RECEIVE = 7;//位置接收
	public static final int CONTENT_TYPE_LOCATION_SEND = 8;//位置发送
	public static final int CONTENT_TYPE_RESPOND_MEIRONG = 9;//响应美容的自定义消息
	public static final int CONTENT_TYPE_CONSULT = 10;
	public static final int CONTENT_TYPE_PROMPT = 11;
	public static final int CONTENT_TYPE_CONSULT_SEND = 12;
	public static final int CONTENT_TYPE_CONSULT_RECEIVE = 13;
	public static final int CONTENT_TYPE_RESPOND_XUECHE = 14;//响应学车的自定义消息
	/*****************************重定义消息类型的常量结束********************************************/
	public static final int MESSAGE_TYPE_PERSON = 0; // 人对人
	/**
	 * Person-to-person and person-to-group messages are 0 and 1.
	 */
	public static final int MESSAGE_TYPE_GROUP = 1; // 人对群

	public String sid;

	public String getToSubJid() {
		return toSubJid;
	}

	public void setToSubJid(String toSubJid) {
		this.toSubJid = toSubJid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Not written by writeToParcel, so a copy made through a parcel comes back with "-1".
	 */
	public String unreadPosition = "-1";

	public String getUnreadPosition() {
		return unreadPosition;
	}

	public void setUnreadPosition(String unreadPosition) {
		this.unreadPosition = unreadPosition;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getIsPlayAudio() {
		return isPlayAudio;
	}

	public void setIsPlayAudio(String isPlayAudio) {
		this.isPlayAudio = isPlayAudio;
	}

	public String getIsDownLoadOver() {
		return isDownLoadOver;
	}

	public void setIsDownLoadOver(String isDownLoadOver) {
		this.isDownLoadOver = isDownLoadOver;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNowMoney() {
		return nowMoney;
	}

	public void setNowMoney(String nowMoney) {
		this.nowMoney = nowMoney;
	}

	public String getLastMoney() {
		return lastMoney;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public int getIsReadDemand() {
		return isReadDemand;
	}

	public void setIsReadDemand(int isReadDemand) {
		this.isReadDemand = isReadDemand;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public boolean equals(Object o) {
		// Two beans with the same msgid are equal whatever their status or content, which is what
		// lets list lookups such as indexOf find a message by id. The argument is cast to
		// XmppMsgBean before the compare.
		XmppMsgBean msg = (XmppMsgBean) o;
		return this.getMsgid().equals(msg.getMsgid());
	}

	/**
	 * Android looks up this public static field by name to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new XmppMsgBeanCreator();

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must come first, since XmppMsgBeanCreator reads the Msg fields before _id. Each write
		// below pairs with a read of the same type at the same position there, so adding or moving
		// a field needs the same change on both sides.
		super.writeToParcel(dest, flags);
		dest.writeInt(_id);
		dest.writeInt(status);
		dest.writeString(userlogo);
		dest.writeString(fromSubJid);
		dest.writeString(toSubJid);
		dest.writeString(fromname);
		dest.writeString(mid);
		dest.writeString(uid);
		dest.writeString(did);
		dest.writeInt(contentType);
		dest.writeString(isPlayAudio);
		dest.writeString(isDownLoadOver);
		dest.writeString(time);
		dest.writeString(title);
		dest.writeString(carType);
		dest.writeString(location);
		dest.writeString(nowMoney);
		dest.writeString(lastMoney);
		// The only int among the trailing fields; sid is the last value written.
		dest.writeInt(isReadDemand);
		dest.writeString(sid);
	}

}
