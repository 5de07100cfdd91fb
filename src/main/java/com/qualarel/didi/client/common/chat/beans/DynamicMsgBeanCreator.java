package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DynamicMsgBean from a Parcel. Every field is positional, so this order must match the
 * writer exactly.
 */
final class DynamicMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public DynamicMsgBean readFromParcel(Parcel source) {

		DynamicMsgBean test1 = new DynamicMsgBean();
		// These seven reads form the same leading block that XmppMsgBeanCreator reads, ending with
		// _id.
		test1.setMsgid(source.readString());
		test1.setContent(source.readString());
		test1.setMsgtime(source.readString());
		test1.setMsgtype(source.readString());
		test1.setReadstate(source.readInt());
		test1.setType(source.readInt());
		test1.set_id(source.readInt());

		test1.setTitle(source.readString());
		test1.setPic(source.readString());
		// systemType is one of only two ints after the common block. Reading it as a string would
		// shift every later field.
		test1.setSystemType(source.readInt());
		test1.setId(source.readString());
		test1.setExtUrl(source.readString());
		test1.setExtId(source.readString());
		test1.setExtContent(source.readString());
		test1.setExtData(source.readString());
		test1.setExtNote(source.readString());
		test1.setExtGift(source.readString());
		test1.setExtMoney(source.readString());

		return test1;

	}

	public DynamicMsgBean[] createArray(int size) {

		return new DynamicMsgBean[size];
	}
}
