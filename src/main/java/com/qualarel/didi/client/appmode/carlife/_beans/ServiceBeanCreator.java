/*
 * Parcelable creator for ServiceBean: it rebuilds one from a Parcel through the Parcel constructor
 * and allocates arrays of the requested size.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceBeanCreator implements Parcelable.Creator<ServiceBean> {

	@Override
	public ServiceBean createFromParcel(Parcel source) {
		return new ServiceBean(source);
	}

	@Override
	public ServiceBean[] newArray(int size) {
		return new ServiceBean[size];
	}

}
