/*
 * Holds the ten strings shown for a shop and carries them between Android components as a
 * Parcelable, with a static parse that fills a bean from a JsonWrapper. writeToParcel and the
 * protected Parcel constructor must move the fields in the same order, and CREATOR ties them
 * together so the platform can rebuild beans and arrays of them.
 */
package com.qualarel.didi.client.appmode.my._beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * 我的小店审核页面展示的bean
 */
public class ShopManagerBean implements Parcelable {
    private String billboard;
    private String id;
    private String logo;
    private String name;
    private String focus;
    private String orderNum;
    private String income;
    private String telephone;
    private String description;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBillboard() {
        return billboard;
    }

    public void setBillboard(String billboard) {
        this.billboard = billboard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static ShopManagerBean parse(JsonWrapper jw) {
        ShopManagerBean bean = new ShopManagerBean();
        bean.setId(jw.getString("logo"));
        bean.setName(jw.getString("focus"));
        bean.setBillboard(jw.getString("id"));
        bean.setOrderNum(jw.getString("income"));
        bean.setFocus(jw.getString("ordernum"));
        bean.setLogo(jw.getString("name"));
        bean.setIncome(jw.getString("telephone"));
        bean.setTelephone(jw.getString("description"));
        bean.setDescription(jw.getString("url"));
        bean.setUrl(jw.getString("billboard"));
        return bean;
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits a bean made only of strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format, billboard first and url last; the Parcel
        // constructor reads in the same sequence, so a new field must be added at the same
        // position on both sides or every later value shifts by one.
        dest.writeString(this.billboard);
        dest.writeString(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.focus);
        dest.writeString(this.orderNum);
        dest.writeString(this.income);
        dest.writeString(this.telephone);
        dest.writeString(this.description);
        dest.writeString(this.url);
    }

    /**
     * Needed alongside the Parcel constructor so that parse can create an empty bean.
     */
    public ShopManagerBean() {
    }

    /**
     * Called by CREATOR; it must read exactly the ten strings that writeToParcel wrote, in that
     * order.
     */
    protected ShopManagerBean(Parcel in) {
        this.billboard = in.readString();
        this.id = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.focus = in.readString();
        this.orderNum = in.readString();
        this.income = in.readString();
        this.telephone = in.readString();
        this.description = in.readString();
        this.url = in.readString();
    }

    /**
     * The platform finds this static field by name to unparcel the class; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<ShopManagerBean> CREATOR = new Parcelable.Creator<ShopManagerBean>() {
        @Override
        public ShopManagerBean createFromParcel(Parcel source) {
            return new ShopManagerBean(source);
        }

        @Override
        public ShopManagerBean[] newArray(int size) {
            return new ShopManagerBean[size];
        }
    };
}
