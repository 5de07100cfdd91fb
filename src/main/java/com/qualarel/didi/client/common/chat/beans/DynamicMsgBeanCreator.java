/*
 * Rebuilds DynamicMsgBean objects from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray forward to the typed readFromParcel and createArray.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public DynamicMsgBean readFromParcel(Parcel source) {

		// Parcel reads are positional, so these reads must follow exactly the order and types the
		// bean writes; one shifted read misaligns every later field. The first seven are the
		// common message fields.
		DynamicMsgBean bean = new DynamicMsgBean();
		bean.setMsgid(source.readString());
		bean.setContent(source.readString());
		bean.setMsgtime(source.readString());
		bean.setMsgtype(source.readString());
		bean.setReadstate(source.readInt());
		bean.setType(source.readInt());
		bean.set_id(source.readInt());

		bean.setTitle(source.readString());
		bean.setPic(source.readString());
		bean.setSystemType(source.readInt());
		bean.setId(source.readString());
		bean.setExtUrl(source.readString());
		bean.setExtId(source.readString());
		bean.setExtContent(source.readString());
		bean.setExtData(source.readString());
		bean.setExtNote(source.readString());
		bean.setExtGift(source.readString());
		bean.setExtMoney(source.readString());

		return bean;

	}

	public DynamicMsgBean[] createArray(int size) {

		return new DynamicMsgBean[size];
	}
}
