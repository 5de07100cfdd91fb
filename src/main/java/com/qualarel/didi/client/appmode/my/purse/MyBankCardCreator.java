/*
 * Parcelable creator for MyBankCard whose raw interface methods delegate to typed helpers,
 * rebuilding each card through MyBankCard's Parcel constructor and sizing a MyBankCard array so
 * unparcelled data keeps that type.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Parcel;
import android.os.Parcelable;

final class MyBankCardCreator implements Parcelable.Creator {

    public MyBankCard createCard(Parcel source) {
        return new MyBankCard(source);
    }

    public Object createFromParcel(Parcel parcel) {
        return this.createCard(parcel);
    }

    public MyBankCard[] createCardArray(int size) {
        return new MyBankCard[size];
    }

    public Object[] newArray(int size) {
        return this.createCardArray(size);
    }
}
