/*
 * Rebuilds Brandlist objects for the Parcelable framework. createFromParcel hands off to the
 * Brandlist(Parcel) constructor, and newArray allocates an array of the requested size with every
 * slot null.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class BrandlistCreator implements Parcelable.Creator {
    @Override
    public Brandlist createFromParcel(Parcel source) {
        return readBrandlist(source);
    }

    public Brandlist readBrandlist(Parcel source) {
        Brandlist brandlist = new Brandlist(source);
        return brandlist;
    }

    @Override
    public Brandlist[] newArray(int size) {
        return newBrandlistArray(size);
    }

    public Brandlist[] newBrandlistArray(int size) {
        return new Brandlist[size];
    }

}
