/*
 * Rebuilds MsgConsultBean objects from a Parcel; createFromParcel and newArray forward to the
 * typed readFromParcel and createArray.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgConsultBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public MsgConsultBean[] createArray(int size) {

		return new MsgConsultBean[size];
	}

	public MsgConsultBean readFromParcel(Parcel source) {
		MsgConsultBean test = new MsgConsultBean();

		// Reads mirror the bean's write order: seven common message fields (readstate, type and
		// _id as ints), then five goods fields as strings.
		test.setMsgid(source.readString());
		test.setContent(source.readString());
		test.setMsgtime(source.readString());
		test.setMsgtype(source.readString());
		test.setReadstate(source.readInt());
		test.setType(source.readInt());
		test.set_id(source.readInt());
	
		test.setGoodName(source.readString());
		test.setGoodIcon(source.readString());
		test.setGoodPrice(source.readString());
		test.setGoodOriginal(source.readString());
		test.setGoodType(source.readString());
		return test;
	}
}
