/*
 * Holds one merchant's detail record, built either from a server JSON object by parseFromJson or
 * from a Parcel by MerchantDetailBeanCreator. parseFromJson feeds JSON keys into inherited
 * Merchant setters and local fields, and several keys go to setters whose names differ from the
 * key, so the key-to-setter pairs below decide where each value lands. writeToParcel and
 * MerchantDetailBeanCreator.createBean must keep the same field order, because a Parcel is read
 * strictly in sequence. The nested MerchantDetailCommentBean holds one comment, but parseFromJson
 * never fills any and always sets an empty comment list.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Merchant detail information bean
 */
public class MerchantDetailBean extends RequestmentMsgBean.Merchant implements Parcelable {

    /**
     * Used by the platform to rebuild beans from a Parcel; its read order mirrors writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new MerchantDetailBeanCreator();
    public String auth;
    public String regLongitude;
    public String regLatitude;
    public String intro;
    public String hours;
    public List comments;
    public String orderNum;
    public List images;
    public boolean collected;
    public String company;
    public String mobile;
    public String enterprise;
    public String tag;

    /**
     * Overrides the inherited setter so the value is stored in auth; parseFromJson and createBean
     * both fill auth through this method.
     */
    @Override
    public void setScore(String score) {
        this.auth = score;
    }

    public void setRegLongitude(String regLongitude) {
        this.regLongitude = regLongitude;
    }

    public void setRegLatitude(String regLatitude) {
        this.regLatitude = regLatitude;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Exceptions raised inside the try block are printed and the partly filled bean is still
     * returned, so fields set after the failing key keep their defaults (null, or false for
     * collected).
     */
    public static MerchantDetailBean parseFromJson(JSONObject obj) {
        MerchantDetailBean result = new MerchantDetailBean();
        DebugLog.logDebug("MerchantDetail", "obj" + obj.toString());
        try {
            JsonWrapper wrapper = new JsonWrapper(obj);
            result.setMerchantLogo(wrapper.getString("mid"));
            result.setAddress(wrapper.getString("businessname"));
            result.setCity2(wrapper.getString("photo"));
            result.setScore(wrapper.getString("auth"));
            // Both registered coordinates, the plain coordinates and the three rating values pass
            // through StringUtils2.defaultZeroAmount before being stored.
            result.setRegLongitude(StringUtils2.defaultZeroAmount(wrapper
                    .getString("reglongitude")));
            result.setRegLatitude(StringUtils2.defaultZeroAmount(wrapper
                    .getString("reglatitude")));
            result.setDistrict(StringUtils2.defaultZeroAmount(wrapper
                    .getString("longitude")));
            result.setLatitude2(StringUtils2.defaultZeroAmount(wrapper
                    .getString("latitude")));
            result.setIntro(wrapper.getString("intro"));
            result.setLongitude2(wrapper.getString("address"));
            result.setRating(StringUtils2.defaultZeroAmount(wrapper.getString("servicequality")));
            result.setPrice(StringUtils2.defaultZeroAmount(wrapper.getString("integrityindex")));
            result.setCount(StringUtils2.defaultZeroAmount(wrapper.getString("attitude")));
            result.setHours(wrapper.getString("hours"));
            // collected is true only when iscollect equals the string 1; any other string, such as
            // 0, gives false.
            result.setCollected(wrapper.getString("iscollect").equals("1"));
            // Comments are not read from the JSON; the list always starts empty here.
            result.setComments(new ArrayList());
            DebugLog.logDebug("MerchantDetail", "mobile is :" + wrapper.getString("mobile"));
            // The mobile value goes through setName, so writeToParcel writes it as name, right
            // after auth.
            result.setName(wrapper.getString("mobile"));
            // Start parsing order num
            String orderNumStr = wrapper.getString("ordernum");
            // The ordernum value passes through StringUtils2.defaultZero before it is stored.
            orderNumStr = StringUtils2.defaultZero(orderNumStr);
            result.setOrderNum(orderNumStr);

            // Parsing all the pictures
            Object imgs = obj.opt("image");

            if (imgs instanceof JSONArray) {
                List images = new ArrayList();
                JSONArray imgJsonArray = (JSONArray) imgs;
                for (int i = 0; i < imgJsonArray.length(); i++) {
                    // Entries that are empty or the literal text null are skipped; for example
                    // ["a.jpg", "", "null"] keeps only a.jpg.
                    if (imgJsonArray.getString(i) != null && !imgJsonArray.getString(i).equals("") && !imgJsonArray.getString(i).equals("null")) {
                        images.add(imgJsonArray.getString(i));
                    }
                }
                result.setImages(images);
            }
            result.setCompany(wrapper.getString("company"));

            result.setIcon2(wrapper.getString("isenterprise"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with MerchantDetailBeanCreator.createBean: adding,
        // removing or reordering a field here needs the same change there, or every later value is
        // read into the wrong field.
        dest.writeString(merchantLogo);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(auth);
        dest.writeString(name); // mobile
        dest.writeString(regLongitude);
        dest.writeString(regLatitude);
        dest.writeString(district);
        dest.writeString(latitude);
        dest.writeString(intro);
        dest.writeString(hours);
        dest.writeString(longitude);
        dest.writeString(rating);
        dest.writeString(price);
        dest.writeString(count);
        // Written as a typed list, so each entry must be Parcelable; the creator reads it back
        // with MerchantDetailCommentBean.CREATOR.
        dest.writeTypedList(comments);
        dest.writeString(orderNum);
        dest.writeStringList(images);
        // collected is encoded as 1 or 0, and createBean turns only 1 back into true.
        dest.writeInt(collected ? 1 : 0);
        dest.writeString(shopName);
        dest.writeString(company);
        dest.writeString(icon);
        dest.writeString(mobile);
        dest.writeString(enterprise);
        dest.writeString(tag);
    }

    /**
     * One merchant comment, sent through a Parcel as eight strings.
     */
    public static class MerchantDetailCommentBean implements Parcelable {
        public static final Parcelable.Creator CREATOR = new MerchantDetailCommentBeanCreator();
        public String userName;
        public String content;
        public String time;
        public String avatar;
        public String score;
        public String reply;
        public String level;
        public String replyTime;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any reader of this parcel must take the eight strings back in exactly this order.
            dest.writeString(userName);
            dest.writeString(content);
            dest.writeString(time);
            dest.writeString(avatar);
            dest.writeString(score);
            dest.writeString(reply);
            dest.writeString(level);
            dest.writeString(replyTime);
        }
    }
}
