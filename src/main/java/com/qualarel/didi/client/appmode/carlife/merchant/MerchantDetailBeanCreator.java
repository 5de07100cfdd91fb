/*
 * Rebuilds a MerchantDetailBean from a Parcel for the platform's Parcelable machinery. createBean
 * reads values in exactly the order MerchantDetailBean.writeToParcel writes them and passes each
 * through the setters parseFromJson uses, so values end up in the same fields as after JSON
 * parsing. The untyped createFromParcel and newArray only delegate to the typed helpers.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class MerchantDetailBeanCreator implements Parcelable.Creator {

    public MerchantDetailBean createBean(Parcel source) {
        MerchantDetailBean bean = new MerchantDetailBean();
        bean.setMerchantLogo(source.readString());
        bean.setAddress(source.readString());
        bean.setCity2(source.readString());
        // setScore stores into auth, matching the fourth string written.
        bean.setScore(source.readString());
        bean.setName(source.readString());
        bean.setRegLongitude(source.readString());
        bean.setRegLatitude(source.readString());
        bean.setDistrict(source.readString());
        bean.setLatitude2(source.readString());
        bean.setIntro(source.readString());
        bean.setHours(source.readString());
        bean.setLongitude2(source.readString());
        bean.setRating(source.readString());
        bean.setPrice(source.readString());
        bean.setCount(source.readString());
        // A fresh list is handed to readTypedList to fill, so comments always ends up as this new
        // list after unparcelling.
        List l = new ArrayList();
        source.readTypedList(l, MerchantDetailBean.MerchantDetailCommentBean.CREATOR);
        bean.setComments(l);
        bean.setOrderNum(source.readString());
        // images is likewise a new list filled by readStringList.
        List images = new ArrayList<String>();
        source.readStringList(images);
        bean.setImages(images);
        // Only 1 maps to true, matching the 1/0 encoding in writeToParcel.
        bean.setCollected(source.readInt() == 1);
        bean.setShopName(source.readString());
        bean.setCompany(source.readString());
        bean.setIcon2(source.readString());
        bean.setMobile(source.readString());
        bean.setEnterprise(source.readString());
        bean.setTag(source.readString());
        return bean;
    }

    public MerchantDetailBean[] newBeanArray(int length) {
        return new MerchantDetailBean[length];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBeanArray(size);
    }
}
