/*
 * Serves as XmppMsgBean's CREATOR, turning the bytes from XmppMsgBean.writeToParcel back into a
 * bean. createFromParcel and newArray forward to the typed readFromParcel and createArray.
 */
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

	public XmppMsgBean readFromParcel(Parcel source) {

		// Starting from a new bean leaves unreadPosition at its "-1" default, since that field is
		// not in the stream.
		XmppMsgBean bean = new XmppMsgBean();
		// The first six reads take the Msg fields written through super; readstate and type are
		// ints. Then _id and status follow as ints, and the bean's own fields in its write order.
		bean.setMsgid(source.readString());
		bean.setContent(source.readString());
		bean.setMsgtime(source.readString());
		bean.setMsgtype(source.readString());
		bean.setReadstate(source.readInt());
		bean.setType(source.readInt());
		bean.set_id(source.readInt());
		bean.setStatus(source.readInt());

		bean.setUserlogo(source.readString());
		bean.setFromSubJid(source.readString());
		bean.setToSubJid(source.readString());
		bean.setFromname(source.readString());
		bean.setMid(source.readString());
		bean.setUid(source.readString());
		bean.setDid(source.readString());
		bean.setContentType(source.readInt());
		bean.setIsPlayAudio(source.readString());
		bean.setIsDownLoadOver(source.readString());

		// same order as XmppMsgBean.writeToParcel: time before title
		bean.setTime(source.readString());
		bean.setTitle(source.readString());
		bean.setCarType(source.readString());
		bean.setLocation(source.readString());
		bean.setNowMoney(source.readString());
		bean.setLastMoney(source.readString());
		// Read as an int to match writeInt; sid is the final value in the stream.
		bean.setIsReadDemand(source.readInt());
		bean.setSid(source.readString());

		return bean;

	}

	public XmppMsgBean[] createArray(int size) {

		return new XmppMsgBean[size];
	}
}
