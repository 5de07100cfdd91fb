package com.qualarel.didi.client.common.chat.beans;

import com.qualarel.didi.client.common.views.SlideListView;

import java.util.Comparator;

/**
 * One row of tb_msgcenter: the latest message of one chat, demand or the system list, with its
 * unread count. The public fields are matched to the table's columns by name.
 */
public class MsgCenterMsgBean extends SlideListView.SlidViewBean {

	public int _id;
	public String msgCenterId;
	public String sendTime;
	public String title;
	public String photo;
	public String unReadCount;
	public String requestTypeId;
	public String userId;
	public String lon;
	public String lat;
	public String mid;
	public String isOneToOne;
	public String sid;

	public String getMsgCenterId() {
		return msgCenterId;
	}

	public void setMsgCenterId(String msgCenterId) {
		this.msgCenterId = msgCenterId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getRequestTypeId() {
		return requestTypeId;
	}

	public void setRequestTypeId(String requestTypeId) {
		this.requestTypeId = requestTypeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getIsOneToOne() {
		return isOneToOne;
	}

	public void setIsOneToOne(String isOneToOne) {
		this.isOneToOne = isOneToOne;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Newest sendTime first; entries without a time go last.
	 */
	public static class MsgComparator implements Comparator<MsgCenterMsgBean> {
		@Override
		public int compare(MsgCenterMsgBean lhs, MsgCenterMsgBean rhs) {
			if (lhs.getSendTime() == null) {
				return rhs.getSendTime() == null ? 0 : 1;
			}
			if (rhs.getSendTime() == null) {
				return -1;
			}
			return rhs.getSendTime().compareTo(lhs.getSendTime());
		}
	}
}
