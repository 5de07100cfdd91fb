/*
 * Rebuilds MerchantDetailCommentBean objects from a Parcel for Android's Parcelable machinery;
 * both Creator callbacks simply delegate to the public helpers parseComment and newCommentArray.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.os.Parcel;
import android.os.Parcelable;

final class MerchantDetailCommentBeanCreator implements Parcelable.Creator<MerchantDetailBean.MerchantDetailCommentBean> {

    @Override
    public MerchantDetailBean.MerchantDetailCommentBean createFromParcel(Parcel source) {
        return parseComment(source);
    }

    @Override
    public MerchantDetailBean.MerchantDetailCommentBean[]
    newArray(int size) {
        return newCommentArray(size);
    }

    public MerchantDetailBean.MerchantDetailCommentBean parseComment(Parcel parcel) {
        // Parcel data is positional with no field names, so the eight strings are read in this
        // fixed order (user name, content, time, avatar, score, reply, level, reply time) and the
        // writing side must emit them in the same sequence.
        MerchantDetailBean.MerchantDetailCommentBean bean = new MerchantDetailBean.MerchantDetailCommentBean();
        bean.setUserName(parcel.readString());
        bean.setContent(parcel.readString());
        bean.setTime(parcel.readString());
        bean.setAvatar(parcel.readString());
        bean.setScore(parcel.readString());
        bean.setReply(parcel.readString());
        bean.setLevel(parcel.readString());
        bean.setReplyTime(parcel.readString());
        return bean;
    }

    public MerchantDetailBean.MerchantDetailCommentBean[] newCommentArray(int size) {
        return new MerchantDetailBean.MerchantDetailCommentBean[size];
    }


}
