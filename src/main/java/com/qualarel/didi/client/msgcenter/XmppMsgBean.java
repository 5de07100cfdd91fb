/*
 * Holds one chat message on top of the Msg base: sender and receiver ids, display name, avatar,
 * merchant, user and shop ids, a content type, audio and download flags, and demand details such
 * as car type and money. The int constants give the codes for send state, read state, private
 * versus group chat, and content kind. writeToParcel appends the fields after the superclass data
 * in a fixed order, and XmppMsgBeanCreator, held in CREATOR, must read them back in that order.
 * Two instances are equal when their getMsgid values are equal.
 */
package com.qualarel.didi.client.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单条消息数据信息
 * 
 * @ClassName: XmppMsgBean
 * 
 */
public class XmppMsgBean extends Msg {
	/** 发送中 */
	public static final int SENDING = 0;

	/** 发送成功 */
	public static final int SUCCESS = 1;

	/** 发送失败 */
	public static final int ERROR = -1;

	/** 未读 */
	public static final int MESSAGE_STATE_UNREAD = 0;

	/** 已经读过 */
	public static final int MESSAGE_STATE_READED = 1;

	/** 私聊消息 */
	public static final int MESSAGE_TYPE_PERSON = 0;

	/** 群聊消息 */
	public static final int MESSAGE_TYPE_GROUP = 1;

	/** 普通个人文本消息类型 */
	public static final int CONTENT_TYPE_TEXT_SEND = 2;

	/** 普通个人接收到文本消息类型 */
	public static final int CONTENT_TYPE_TEXT_RECEIVE = 1;

	/** 语音消息 */
	public static final int CONTENT_TYPE_AUDIO_RECEIVE = 3;

	/** 发送语音消息 */
	public static final int CONTENT_TYPE_AUDIO_SEND = 4;

	/** 图片消息 */
	public static final int CONTENT_TYPE_PICTURE_RECEIVE = 5;

	/** 发送图片消息 */
	public static final int CONTENT_TYPE_PICTURE_SEND = 6;

	/** 接收位置消息 */
	public static final int CONTENT_TYPE_LOCATION_RECEIVE = 7;

	/** 发送位置消息 */
	public static final int CONTENT_TYPE_LOCATION_SEND = 8;

	/** 接收美容响应 */
	public static final int CONTENT_TYPE_RESPOND_MEIRONG = 9;

	/** 咨询商品消息 */
	public static final int CONTENT_TYPE_CONSULT = 10;

	/** 提示消息 */
	public static final int CONTENT_TYPE_PROMPT = 11;

	/** 发送咨询消息 */
	public static final int CONTENT_TYPE_CONSULT_SEND = 12;

	/** 接收咨询消息 */
	public static final int CONTENT_TYPE_CONSULT_RECEIVE = 13;

	/** 接收学车响应 */
	public static final int CONTENT_TYPE_RESPOND_XUECHE = 14;

	/** 自己的jid */
	public String fromSubJid;

	/** 要发送给它人的jid */
	public String toSubJid;

	/** 用户所拥有的消息的状态 */
	public int status = 0;
	/** 用户名 */
	public String fromname;

	/** 用户头像地址 */
	public String userlogo;

	/** 此条消息状态 */
	public String unreadPosition = "-1";

	/** 商家id */
	public String mid;

	// 用户id
	public String uid;

	// 店铺id
	public String did;
	// 发送消息内容的类型
	public int contentType = 1;
	// 用于判断录音是否播放
	public String isPlayAudio = "-1";
	// 用来判断是否下载完成
	public String isDownLoadOver = "-1";
	/** 需求标题 */
	public String title;
	/** 车型 */
	public String carType;
	/** 时间 */
	public String time;
	/** 位置 */
	public String location;
	/** 现金 */
	public String nowMoney;
	/** 余额 */
	public String lastMoney;
	/** 是否已阅读需求 */
	public int isReadDemand;

	/**
	 * It has no accessor pair among the parcelled strings until getSid, and it is the last value
	 * written to the parcel.
	 */
	public String sid;
	
	/**
	 * Written to the parcel right after the superclass data, ahead of status.
	 */
	public int _id;

	public String getToSubJid() {
		return toSubJid;
	}

	public void setToSubJid(String toSubJid) {
		this.toSubJid = toSubJid;
	}

	/**
	 * @return 用户所拥有的消息的状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            用户所拥有的消息的状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return 此条消息状态
	 */
	public String getUnreadPosition() {
		// Starts as the string "-1" and is held as text, so any check has to compare strings, not
		// ints.
		return unreadPosition;
	}

	/**
	 * @param unreadPosition
	 *            此条消息状态
	 */
	public void setUnreadPosition(String unreadPosition) {
		this.unreadPosition = unreadPosition;
	}

	/**
	 * @return 自己的jid
	 */
	public String getFromSubJid() {
		return fromSubJid;
	}

	/**
	 * @param fromSubJid
	 *            自己的jid
	 */
	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	/**
	 * @return 发送消息内容的类型
	 */
	public int getContentType() {
		// The default 1 is CONTENT_TYPE_TEXT_RECEIVE. Sent and received variants use separate
		// codes: text is 2 when sent and 1 when received, audio 4 and 3, pictures 6 and 5,
		// location 8 and 7.
		return contentType;
	}

	/**
	 * @param contentType
	 *            发送消息内容的类型
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return 用户名
	 */
	public String getFromname() {
		return fromname;
	}

	/**
	 * @param fromname
	 *            用户名
	 */
	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	/**
	 * @return 用户头像地址
	 */
	public String getUserlogo() {
		return userlogo;
	}

	/**
	 * @param userlogo
	 *            用户头像地址
	 */
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}

	/**
	 * @return mid
	 */
	public String getMid() {
		return mid;
	}

	/**
	 * @param mid
	 *            mid
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * @return uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @param did
	 *            did
	 */
	public void setDid(String did) {
		this.did = did;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @return 用于判断录音是否播放
	 */
	public String getIsPlayAudio() {
		// isPlayAudio and isDownLoadOver both start as "-1" and are stored as strings, not
		// booleans.
		return isPlayAudio;
	}

	/**
	 * @param isPlayAudio
	 *            用于判断录音是否播放
	 */
	public void setIsPlayAudio(String isPlayAudio) {
		this.isPlayAudio = isPlayAudio;
	}

	/**
	 * @return 用来判断是否下载完成
	 */
	public String getIsDownLoadOver() {
		return isDownLoadOver;
	}

	/**
	 * @param isDownLoadOver
	 *            用来判断是否下载完成
	 */
	public void setIsDownLoadOver(String isDownLoadOver) {
		this.isDownLoadOver = isDownLoadOver;
	}

	/**
	 * @return 需求标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            需求标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return 车型
	 */
	public String getCarType() {
		return carType;
	}

	/**
	 * @param carType
	 *            车型
	 */
	public void setCarType(String carType) {
		this.carType = carType;
	}

	/**
	 * @return 时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            时间
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return 位置
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            位置
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return 现金
	 */
	public String getNowMoney() {
		return nowMoney;
	}

	/**
	 * @param nowMoney
	 *            现金
	 */
	public void setNowMoney(String nowMoney) {
		this.nowMoney = nowMoney;
	}

	/**
	 * @return 余额
	 */
	public String getLastMoney() {
		return lastMoney;
	}

	/**
	 * @param lastMoney
	 *            余额
	 */
	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	/**
	 * @return 是否已阅读需求
	 */
	public int getIsReadDemand() {
		// A plain int that defaults to 0 and is parcelled with writeInt as the last int before
		// sid.
		return isReadDemand;
	}

	/**
	 * @param isReadDemand
	 *            是否已阅读需求
	 */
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

		// The argument is cast without a type check. A non-XmppMsgBean argument throws
		// ClassCastException, a null argument throws NullPointerException, and so does a null
		// msgid on this object.
		XmppMsgBean mes = (XmppMsgBean) o;
		// Only msgid counts, so two beans with the same msgid but different status or content are
		// equal. List.contains and List.remove therefore match by msgid alone.
		if (this.getMsgid().equals(mes.getMsgid())) {
			return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors go into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Superclass data comes first, then the fields in this exact order, ending with sid. A new
		// field has to be appended here and read at the same point by the creator, or every later
		// value shifts.
		super.writeToParcel(parcel, flags);
		parcel.writeInt(_id);
		parcel.writeInt(status);
		parcel.writeString(userlogo);
		parcel.writeString(fromSubJid);
		parcel.writeString(toSubJid);
		parcel.writeString(fromname);
		parcel.writeString(mid);
		parcel.writeString(uid);
		parcel.writeString(did);
		// This int sits between string groups. Reading it as a string on the other side would
		// misalign every value after it.
		parcel.writeInt(contentType);
		parcel.writeString(isPlayAudio);
		parcel.writeString(isDownLoadOver);
		parcel.writeString(time);
		parcel.writeString(title);
		parcel.writeString(carType);
		parcel.writeString(location);
		parcel.writeString(nowMoney);
		parcel.writeString(lastMoney);
		parcel.writeInt(isReadDemand);
		parcel.writeString(sid);

	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild beans passed through a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new XmppMsgBeanCreator();
}
