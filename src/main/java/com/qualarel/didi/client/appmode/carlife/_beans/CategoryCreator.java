/*
 * Rebuilds Category objects for the Parcelable framework. createFromParcel hands off to the
 * Category(Parcel) constructor, and newArray allocates an array of the requested size with every
 * slot null.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator {
    @Override
    public Category createFromParcel(Parcel source) {
        return readCategory(source);
    }

    public Category readCategory(Parcel source) {
        Category category = new Category(source);
        return category;
    }

    @Override
    public Category[] newArray(int size) {
        return newCategoryArray(size);
    }

    public Category[] newCategoryArray(int size) {
        return new Category[size];
    }

}
