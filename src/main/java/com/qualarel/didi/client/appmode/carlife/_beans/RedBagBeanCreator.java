/*
 * Parcelable creator for RedBagBean: it rebuilds one from a Parcel through the Parcel constructor
 * and allocates arrays of the requested size.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class RedBagBeanCreator implements Parcelable.Creator<RedBagBean> {

	@Override
	public RedBagBean createFromParcel(Parcel source) {
		return new RedBagBean(source);
	}

	@Override
	public RedBagBean[] newArray(int size) {
		return new RedBagBean[size];
	}


}
