/*
 * Holds one dynamic message entry as public fields with getters and setters, writes it into a
 * Parcel after the data of SlideListView.SlidViewBean, and sorts entries newest first by message
 * time. The CREATOR field, a DynamicMsgBeanCreator, rebuilds the object from a Parcel, so its read
 * order has to follow the write order in writeToParcel exactly.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.views.SlideListView;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A dynamic message row for the slide list. It is Serializable here and parcelable through
 * Msg, under the list bean it extends.
 */
public class DynamicMsgBean extends SlideListView.SlidViewBean implements Serializable {

	public String userId;
	public String title;   //动态消息的标题
	public String pic;    //icon
	public int systemType;
	/**
	 * An int key kept apart from the String id below; both are written to the Parcel, as separate
	 * slots.
	 */
	public int _id;
	
	public String id;
	public String extId;
	public String extUrl;
	public String extContent;
	public String extData;
	public String extNote;
	public String extGift;
	public String extMoney;
	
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
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part goes first, so a reader must take that block before it reaches any
		// field of this class.
		super.writeToParcel(dest, flags);
		// From here the order is _id, title, pic, systemType, id, then extUrl before extId, unlike
		// the declaration order; any new field must be added on both the write and the read side
		// at the same position.
		dest.writeInt(_id);
		dest.writeString(title);
		dest.writeString(pic);
		dest.writeInt(systemType);
		dest.writeString(id);
		dest.writeString(extUrl);
		dest.writeString(extId);
		dest.writeString(extContent);
		dest.writeString(extData);
		dest.writeString(extNote);
		dest.writeString(extGift);
		dest.writeString(extMoney);
	}


	/**
	 * Android finds the creator through a static field with exactly this name, so renaming it
	 * breaks unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new DynamicMsgBeanCreator();
	
	public DynamicMsgBean() {
		super();
	}
	
	
    //按照消息时间来进行排序,按时间降序来排列
	
	public static class MsgTimeComparator implements Comparator{

		@Override
		public int compare(Object first, Object second) {
			// Both arguments are cast to DynamicMsgBean, so sorting a list that holds any other
			// type throws ClassCastException.
			return compareByMsgTime((DynamicMsgBean)first, (DynamicMsgBean)second);
		}
		
		/**
		 * Returns -1 when bean1 is newer, which puts newer entries first; for example, times of
		 * 2000 and 1000 ms give -1, so bean1 is placed ahead.
		 */
		public int compareByMsgTime(DynamicMsgBean bean1,DynamicMsgBean bean2){
			
			       // getMsgtime is inherited from the superclass; both times become milliseconds
			       // through DateUtils.parseToMillis before they are compared.
			       long timeA = DateUtils.parseToMillis(bean1.getMsgtime());
			       long timeB = DateUtils.parseToMillis(bean2.getMsgtime());
			       
					if(timeA > timeB){
					    return -1;
					}else if(timeA <timeB){
					    return 1;
					}else{
					    // Equal times give 0, so a stable sort keeps their existing relative
					    // order.
					    return 0;
				    }	
		}
		
	}
	
	
}
