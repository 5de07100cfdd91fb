package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SystemMsgBean from a Parcel. Reads are positional and must follow the writer's order.
 */
final class SystemMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public SystemMsgBean readFromParcel(Parcel source) {

		SystemMsgBean test1 = new SystemMsgBean();
		test1.setMsgid(source.readString());
		test1.setContent(source.readString());
		test1.setMsgtime(source.readString());
		test1.setMsgtype(source.readString());
		test1.setReadstate(source.readInt());
		test1.setType(source.readInt());
		test1.set_id(source.readInt());

		test1.setTitle(source.readString());
		test1.setPic(source.readString());
		// systemType and then redPointStatus are read as ints. This is the only place
		// redPointStatus comes between the common block and id.
		test1.setSystemType(source.readInt());
		test1.setRedPointStatus(source.readInt());
		test1.setId(source.readString());
		test1.setUrl(source.readString());
		test1.setExtId(source.readString());
		test1.setExtContent(source.readString());
		test1.setData(source.readString());

		return test1;

	}

	public SystemMsgBean[] createArray(int size) {

		return new SystemMsgBean[size];
	}
}
