/*
 * Carries a red-bag offer, its merchant details and its share text between Android components as a
 * Parcelable. writeToParcel writes twenty-one string fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. The CREATOR field supplies a RedBagBeanCreator
 * to the framework. isNoRed, combos and services are set only through their setters and never
 * enter the Parcel. Accessor names use camelCase for the snake_case fields, for example getTimeOut
 * for time_out.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedBagBean implements Parcelable {
    private String mid;
    private String id;
    private String from;
    private String time_out;
    private String type;
    private String money;
    private String verify_number;
    private String expire_time;
    private String title;
    private String businessname;
    private String photo;
    private String distance;
    private String surplus;
    private String project;
    private String status;

    private String amount;

    /**
     * Backs isShowNone and setNoRed. As a primitive it defaults to false, which is also its value
     * on any instance rebuilt from a Parcel.
     */
    private boolean isNoRed;

    private String detail;

    private String share_title;
    private String share_link;
    private String share_desc;
    private String share_imgUrl;

    /**
     * The four share_ fields are the last four values in the Parcel, after detail. Each has a
     * getter and a setter under a camelCase name.
     */
    public String getShareTitle() {
        return share_title;
    }

    public void setShareTitle(String share_title) {
        this.share_title = share_title;
    }

    public String getShareLink() {
        return share_link;
    }

    public void setShareLink(String share_link) {
        this.share_link = share_link;
    }

    public String getShareDesc() {
        return share_desc;
    }

    public void setShareDesc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShareImgUrl() {
        return share_imgUrl;
    }

    public void setShareImgUrl(String share_imgUrl) {
        this.share_imgUrl = share_imgUrl;
    }

    /**
     * Hold the lists given to setCombos and setServices. They are not parceled, so they are null
     * after unparcelling, and toString then prints null for them.
     */
    private ArrayList combos;
    private ArrayList services;

    public RedBagBean() {
    }

    /**
     * Parcel strings carry no names, so the read order must match writeToParcel exactly. For
     * example, if amount were no longer written, this constructor would put detail's text into
     * amount, and each later field would receive the value of the field after it.
     */
    public RedBagBean(Parcel parcel) {
        //按顺序读取
        mid = parcel.readString();
        id = parcel.readString();
        from = parcel.readString();
        time_out = parcel.readString();
        type = parcel.readString();
        money = parcel.readString();
        verify_number = parcel.readString();
        expire_time = parcel.readString();
        title = parcel.readString();
        businessname = parcel.readString();
        photo = parcel.readString();
        distance = parcel.readString();
        surplus = parcel.readString();
        project = parcel.readString();
        status = parcel.readString();
        amount = parcel.readString();
        detail = parcel.readString();
        share_title = parcel.readString();
        share_link = parcel.readString();
        share_desc = parcel.readString();
        share_imgUrl = parcel.readString();
    }

    /**
     * Includes every field, even isNoRed, combos and services, so it shows more state than
     * survives a Parcel round trip.
     */
    @Override
    public String toString() {
        return "RedBagBean{" +
                "mid='" + mid + '\'' +
                ", id='" + id + '\'' +
                ", from='" + from + '\'' +
                ", time_out='" + time_out + '\'' +
                ", type='" + type + '\'' +
                ", money='" + money + '\'' +
                ", verify_number='" + verify_number + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", title='" + title + '\'' +
                ", businessname='" + businessname + '\'' +
                ", photo='" + photo + '\'' +
                ", distance='" + distance + '\'' +
                ", surplus='" + surplus + '\'' +
                ", project='" + project + '\'' +
                ", status='" + status + '\'' +
                ", amount='" + amount + '\'' +
                ", isNoRed=" + isNoRed +
                ", detail='" + detail + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_link='" + share_link + '\'' +
                ", share_desc='" + share_desc + '\'' +
                ", share_imgUrl='" + share_imgUrl + '\'' +
                ", combos=" + combos +
                ", services=" + services +
                '}';
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTimeOut() {
        return time_out;
    }

    public void setTimeOut(String time_out) {
        this.time_out = time_out;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setVerifyNumber(String verify_number) {
        this.verify_number = verify_number;
    }

    public String getExpireTime() {
        return expire_time;
    }

    public void setExpireTime(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCombos(ArrayList combos) {
        this.combos = combos;
    }

    public ArrayList getServices() {
        return services;
    }

    public void setServices(ArrayList services) {
        this.services = services;
    }

    /**
     * 描述内容,固定返回0
     *
     * @return
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将 value 封装进 Parcel 中
     *
     * @param dest
     * @param flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        //按顺序写入
        dest.writeString(mid);
        dest.writeString(id);
        dest.writeString(from);
        dest.writeString(time_out);
        dest.writeString(type);
        dest.writeString(money);
        dest.writeString(verify_number);
        dest.writeString(expire_time);
        dest.writeString(title);
        dest.writeString(businessname);
        dest.writeString(photo);
        dest.writeString(distance);
        dest.writeString(surplus);
        dest.writeString(project);
        dest.writeString(status);
        dest.writeString(amount);
        dest.writeString(detail);
        dest.writeString(share_title);
        dest.writeString(share_link);
        dest.writeString(share_desc);
        // share_imgUrl is written last and read last by the Parcel constructor. A new parceled
        // field must be added at the same position on both sides.
        dest.writeString(share_imgUrl);
    }

//    CREATOR 是一个静态字段
//    实现此接口的类也必须拥有一个名为 CREATOR 的静态字段，该字段是 Parcelable。
//    Creator 的实例，并且必须使用一个名为 CREATOR 的公共静态字段来提供此实例，所有实现 Parcelable 的类都必须有这个CREATOR对象。

    public static final Creator CREATOR = new RedBagBeanCreator();

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the isNoRed flag under a different name. It is true only after setNoRed(true) on
     * this instance, because the flag is never read from a Parcel.
     */
    public boolean isShowNone() {
        return isNoRed;
    }

    public void setNoRed(boolean noRed) {
        isNoRed = noRed;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
