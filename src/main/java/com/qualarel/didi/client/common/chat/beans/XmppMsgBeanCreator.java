package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	/**
	 * Mirrors XmppMsgBean.writeToParcel. The first six reads are the parent Msg fields, followed
	 * by _id and status as ints.
	 */
	public XmppMsgBean readFromParcel(Parcel source) {

		XmppMsgBean test1 = new XmppMsgBean();
		test1.setMsgid(source.readString());
		test1.setContent(source.readString());
		test1.setMsgtime(source.readString());
		test1.setMsgtype(source.readString());
		test1.setReadstate(source.readInt());
		test1.setType(source.readInt());
		test1.set_id(source.readInt());
		test1.setStatus(source.readInt());

		test1.setUserlogo(source.readString());
		test1.setFromSubJid(source.readString());
		test1.setToSubJid(source.readString());
		test1.setFromname(source.readString());
		test1.setMid(source.readString());
		test1.setUid(source.readString());
		test1.setDid(source.readString());
		// contentType is an int between strings. Changing its type on either side would shift
		// every later read.
		test1.setContentType(source.readInt());
		test1.setIsPlayAudio(source.readString());
		test1.setIsDownLoadOver(source.readString());

		// same order as XmppMsgBean.writeToParcel: time before title
		test1.setTime(source.readString());
		test1.setTitle(source.readString());
		test1.setCarType(source.readString());
		test1.setLocation(source.readString());
		test1.setNowMoney(source.readString());
		test1.setLastMoney(source.readString());
		// isReadDemand is the last int, followed by sid, the final field written.
		test1.setIsReadDemand(source.readInt());
		test1.setSid(source.readString());

		return test1;

	}

	public XmppMsgBean[] createArray(int size) {

		return new XmppMsgBean[size];
	}
}
