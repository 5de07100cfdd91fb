/*
 * Carries a template's name, code and list across Android components as a Parcelable;
 * writeToParcel and the Parcel constructor must handle the three values in the same order.
 */
package com.qualarel.didi.client.appmode.my._beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用来装商家设置的运费模板的所用的bean
 */
public class FrightBean implements Parcelable {
    private String name ;//模板名称
    private String code;//模板编码
    private List list;//定额列表
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        // The Parcel constructor reads these back in this exact order; changing one side without
        // the other shifts every value.
        dest.writeList(list);
    }

    public  static final Parcelable.Creator CREATOR = new FrightBeanCreator();

    public FrightBean(Parcel in){
        this.name = in.readString();
        this.code = in.readString();
        // Entries are restored with the class loader of DefinedFrightBean, so the list is expected
        // to hold that type.
        this.list = in.readArrayList(DefinedFrightBean.class.getClassLoader());
    }

    public FrightBean(){

    }
}
