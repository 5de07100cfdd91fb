/*
 * Rebuilds XmppIntentBean objects from a Parcel, including the nested XmppMsgBean;
 * createFromParcel and newArray forward to the typed methods.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppIntentBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public XmppIntentBean readFromParcel(Parcel source) {
		XmppIntentBean test = new XmppIntentBean();
		test.setTime(source.readString());
		// readParcelable uses XmppMsgBean's class loader to find its CREATOR and gives null if
		// null was written; the cast expects an XmppMsgBean at this slot.
		test.setMsg((XmppMsgBean) source.readParcelable(XmppMsgBean.class
				.getClassLoader()));
		test.setUrl(source.readString());
		test.setName(source.readString());
		test.setType(source.readString());
		test.setContent(source.readString());
		return test;
	}

	public XmppIntentBean[] createArray(int size) {

		return new XmppIntentBean[size];
	}
}
