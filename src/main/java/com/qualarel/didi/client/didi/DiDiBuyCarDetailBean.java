/*
 * Holds a buy-car demand's details: the owner and car fields of DiDiCarDetailBean plus the buy-car
 * type. It is filled either from the server's JSON by parseJson or from a Parcel when passed
 * between components.
 */
package com.qualarel.didi.client.didi;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.JSONHelpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiBuyCarDetailBean extends DiDiCarDetailBean {

    /**
     * Raw cartype value; DiDiBuyCarDetail shows "1" as a new car and anything else as used.
     */
    String buycarType;
    
    /**
     * 空构造方法使必需有的
     */
    public DiDiBuyCarDetailBean(){
        super();
    }
 
    /**
     * 带parcel的构造，实现序列化必须
     * @param source
     */
    public DiDiBuyCarDetailBean(Parcel source) {
        // The parent reads its seven fields first, so buycarType is read last, matching
        // writeToParcel.
        super(source);
        buycarType = source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; this order must stay in step with the Parcel
        // constructor.
        dest.writeString(buycarType);
    }

    public String getBuycarType() {
        return buycarType;
    }

    public void setBuycarType(String buycarType) {
        this.buycarType = buycarType;
    }
    
    /**
     * 实现序列化并生成一个静态的creator类，这是序列化的必要操作
     */
    public static final Parcelable.Creator<DiDiBuyCarDetailBean> CREATOR = new Parcelable.Creator<DiDiBuyCarDetailBean>() {
        @Override
        public DiDiBuyCarDetailBean createFromParcel(Parcel source) {
            return new DiDiBuyCarDetailBean(source);
        }

        @Override
        public DiDiBuyCarDetailBean[] newArray(int size) {
            return new DiDiBuyCarDetailBean[size];
        }
        
    };
 
    /**
     * 静态的解析的方法
     * @param jo
     * @return
     */
    public static DiDiBuyCarDetailBean parseJson(JSONObject jo) {
        DiDiBuyCarDetailBean bean = null;
        try {
            // A reply without a "data" object throws JSONException, which is caught, so the method
            // then returns null.
            JSONObject data = jo.getJSONObject("data");
            JSONHelpUtil util = new JSONHelpUtil(data);
            // Each field comes from one key of "data": photo, userid, nickname, mobile, cartype,
            // model, remark and voice.
            bean = new DiDiBuyCarDetailBean();
            bean.setOwnerLogoUrl(util.getString("photo"));
            bean.setOWnerUsrId(util.getString("userid"));
            bean.setOWnerUserName(util.getString("nickname"));
            bean.setOwnerUserMobile(util.getString("mobile"));
            bean.setBuycarType(util.getString("cartype"));
            bean.setIntentModelDesc(util.getString("model"));
            bean.setRemarkDesc(util.getString("remark"));
            bean.setVoiceRemark(util.getString("voice"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
