/*
 * Parcelable creator for Products: it rebuilds one from a Parcel through the Parcel constructor
 * and allocates arrays of the requested size.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductsCreator implements Parcelable.Creator 
{ 
    public Products createFromParcel(Parcel source) 
    { 
        return new Products(source); 
    } 
    public Products[] newArray(int size) 
    { 
        return new Products[size]; 
    } 
}
