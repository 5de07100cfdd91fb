/*
 * Parcelable holder for one shop entry: name, address, phone, image, distance, category, integer
 * level, id, url and description. It is filled either with the no-argument constructor and
 * setters, or from a Parcel through CREATOR, which calls the protected Parcel constructor.
 */
package com.qualarel.didi.client.appmode.shop._beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopListBean  implements Parcelable{

    private String shopName;
    private String shopAddress;
    private String shopPhone;
    private String shopImage;
    private String shopDistance;
    private String shopCategory;
    //店铺评定等级
    private int shopLevel;
    private String shopId;
    private String shopUrl;
    private String shopDesc;

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(String shopDistance) {
        this.shopDistance = shopDistance;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a parcel; newArray
     * lets it make typed arrays.
     */
    public static final Creator<ShopListBean> CREATOR = new Creator<ShopListBean>() {
        @Override
        public ShopListBean createFromParcel(Parcel source) {
            return new ShopListBean(source);
        }

        @Override
        public ShopListBean[] newArray(int size) {
            return new ShopListBean[size];
        }
    };

    /**
     * Fields must be read in exactly the order and types that writeToParcel writes them: six
     * strings, then the int level, then the url, then the id. Only these nine fields are restored here.
     */
    protected ShopListBean(Parcel in) {
        shopName = in.readString();
        shopAddress = in.readString();
        shopPhone = in.readString();
        shopImage = in.readString();
        shopDistance = in.readString();
        shopCategory = in.readString();
        shopLevel = in.readInt();
        shopUrl = in.readString();
        shopId = in.readString();
    }

    /**
     * Creates an empty bean whose fields are filled through the setters.
     */
    public ShopListBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the order the Parcel constructor reads in, so adding, removing or
        // reordering a field here needs the same change there, or the values shift into the wrong
        // fields.
        dest.writeString(shopName);
        dest.writeString(shopAddress);
        dest.writeString(shopPhone);
        dest.writeString(shopImage);
        dest.writeString(shopDistance);
        dest.writeString(shopCategory);
        dest.writeInt(shopLevel);
        dest.writeString(shopUrl);
        dest.writeString(shopId);
    }
}
