/*
 * Parcelable name/value pair. writeToParcel writes name and then value, and the Parcel constructor
 * reads them back in that same order, so the two must always change together.
 */
package com.qualarel.didi.client.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceBean implements Parcelable {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new ServiceBeanCreator();

    public ServiceBean() {
        super();
    }

    public ServiceBean(Parcel source) {
        name = source.readString();
        value = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

}
