package com.qualarel.didi.client.appmode.my._beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FrightBean. FrightBean(Parcel) must read fields in the same order writeToParcel
 * wrote them.
 */
final class FrightBeanCreator implements Parcelable.Creator {
	@Override
	public Object[] newArray(int size) {
		return new FrightBean[size];
	}

	@Override
	public Object createFromParcel(Parcel p) {
		return new FrightBean(p);
	}
}
