/*
 * Rebuilds Combo objects for the Parcelable framework. createFromParcel calls the Combo(Parcel)
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ComboCreator implements Parcelable.Creator {
    @Override
    public Combo createFromParcel(Parcel source) {
        return readCombo(source);
    }

    public Combo readCombo(Parcel source) {
        Combo combo = new Combo(source);
        return combo;
    }

    @Override
    public Combo[] newArray(int size) {
        return newComboArray(size);
    }

    public Combo[] newComboArray(int size) {
        return new Combo[size];
    }

}
