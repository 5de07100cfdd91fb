/*
 * Holds one message-center entry shown as a SlideListView row, using public fields with matching
 * accessors. It is parcelled through writeToParcel and the DynamicMsgBeanCreator held in CREATOR.
 * writeToParcel writes the superclass state first and then this class's fields in a fixed order,
 * so the reading side must read them back in exactly that order. TimeComparator sorts entries
 * newest first by their parsed message time.
 */
package com.qualarel.didi.client.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.RecordFileUtils;
import com.qualarel.didi.client.view.SlideListView;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 动态消息实体类
 * 
 * @package com.qualarel.didi.client.msgcenter 
 * @ClassName: DynamicMsgBean 
 *
 */
public class DynamicMsgBean extends SlideListView.SlidViewBean implements Serializable {

	public String userId;// 用户pid
	public String title;// 群组名
	public String pic;// 群组icon
	public int systemType;// 系统消息类型
	public String id;
	public String extUrl;
	public String extId;
	public String extContent;
	public String extData;
	public String extNote;
	public String extGift;
	public String extMoney;
	public int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getExtUrl() {
		return extUrl;
	}

	public void setExtUrl(String extUrl) {
		this.extUrl = extUrl;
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

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getExtNote() {
		return extNote;
	}

	public void setExtNote(String extNote) {
		this.extNote = extNote;
	}

	public String getExtGift() {
		return extGift;
	}

	public void setExtGift(String extGift) {
		this.extGift = extGift;
	}

	public String getExtMoney() {
		return extMoney;
	}

	public void setExtMoney(String extMoney) {
		this.extMoney = extMoney;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Superclass data comes first. The creator has to consume it before reading _id, then read
		// the remaining strings and ints in this same order.
		super.writeToParcel(parcel, flags);
		parcel.writeInt(_id);
		parcel.writeString(title);
		parcel.writeString(pic);
		parcel.writeInt(systemType);
		parcel.writeString(id);
		parcel.writeString(extUrl);
		parcel.writeString(extId);
		parcel.writeString(extContent);
		parcel.writeString(extData);
		parcel.writeString(extNote);
		parcel.writeString(extGift);
		parcel.writeString(extMoney);

	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new DynamicMsgBeanCreator();

	/**
	 * A raw Comparator, so sorting a list that holds anything other than DynamicMsgBean throws
	 * ClassCastException.
	 */
	public static class TimeComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareByTime((DynamicMsgBean) obj1,
					(DynamicMsgBean) obj2);
		}

		/**
		 * 按时间比较的方法
		 * 
		 * @param msg1
		 *            第一条消息
		 * @param msg2
		 *            第二条消息
		 * @return 1,-1,0; 1代表后者时间靠后；-1代表前者时间靠后
		 */
		public int compareByTime(DynamicMsgBean msg1, DynamicMsgBean msg2) {
			// 转换时间
			long data1 = RecordFileUtils.parseTimeMillis(msg1.getMsgtime());
			// Both times are parsed to milliseconds, and the larger one sorts first. For example,
			// 2000 against 1000 returns -1, putting the newer message ahead; equal times return 0.
			long data2 = RecordFileUtils.parseTimeMillis(msg2.getMsgtime());
			// 比较时间
			return (data1 > data2 ? -1 : (data1 < data2 ? 1 : 0));
		}

	}

}
