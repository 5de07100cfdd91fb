/*
 * Parcelable.Creator for ShopManagerBean: createFromParcel passes the Parcel to the bean's Parcel
 * constructor, and newArray returns a ShopManagerBean array of the given size with every slot
 * null.
 */
package com.qualarel.didi.client.appmode.my._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopManagerBeanCreator implements Parcelable.Creator{
	@Override
	public Object[] newArray(int size) {
		return newShopManagerBeanArray(size);
	}

	@Override
	public Object createFromParcel(Parcel p) {
		return readFromParcel(p);
	}


	public ShopManagerBean readFromParcel(Parcel src) { 
	    return new ShopManagerBean(src); 
	} 

	public ShopManagerBean[] newShopManagerBeanArray(int size) { 
	    return new ShopManagerBean[size]; 
	} 

}
