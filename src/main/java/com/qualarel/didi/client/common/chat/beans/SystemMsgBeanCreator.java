/*
 * Rebuilds SystemMsgBean objects from a Parcel; createFromParcel and newArray forward to the typed
 * readFromParcel and createArray.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public SystemMsgBean readFromParcel(Parcel source) {

		SystemMsgBean bean = new SystemMsgBean();
		// Reads must follow the bean's write order: seven common message fields, then title and
		// pic, the ints systemType and redPointStatus, and four strings.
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
		bean.setRedPointStatus(source.readInt());
		bean.setId(source.readString());
		bean.setUrl(source.readString());
		bean.setExtId(source.readString());
		bean.setExtContent(source.readString());
		bean.setData(source.readString());

		return bean;

	}

	public SystemMsgBean[] createArray(int size) {

		return new SystemMsgBean[size];
	}
}
