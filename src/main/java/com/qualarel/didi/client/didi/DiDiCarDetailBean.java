/*
 * Carries the owner and car fields shared by buy and sell car details and makes them Parcelable.
 * writeToParcel and the Parcel constructor handle the seven strings in one fixed order. Subclasses
 * such as DiDiBuyCarDetailBean add their own fields after them. As an OperateCallBackBean it can
 * be handed to operation callbacks, where DiDiBuyCarDetail picks out its subclass with instanceof.
 */
package com.qualarel.didi.client.didi;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.OperateCallBackBean;

/**
 * <p>类描述: 这个类描述的是买/卖车的公共字段</p>
 * <p>功能说明: 标注序列化对象类</p>
 * 
 * @param OwnerUsrId：拥有者用户id
 * @param OwnerLogoUrl：拥有者logo
 * @param OWnerUserName：拥有者昵称
 * @param OwnerUserMobile：拥有者手机号
 * @param intentModelDesc：意向车型
 * @param remarkDesc：车辆描述
 */
public class DiDiCarDetailBean extends OperateCallBackBean implements Parcelable {

    /**
     * Owner's user id; its getter and setter are spelled getOWnerUsrId and setOWnerUsrId.
     */
    String OwnerUsrId;
    // 拥有者logo
    String OwnerLogoUrl;
    // 拥有者昵称
    String  OWnerUserName;
    // 拥有者手机号
    String OwnerUserMobile;
    // 意向车型
    String intentModelDesc;
    // 买车描述
    String remarkDesc;
    // 语音留言
    String voiceRemark;
    
    public String getIntentModelDesc() {
        return intentModelDesc;
    }

    public void setIntentModelDesc(String intentModelDesc) {
        this.intentModelDesc = intentModelDesc;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }

    public void setRemarkDesc(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }

    public String getOwnerLogoUrl() {
        return OwnerLogoUrl;
    }

    public void setOwnerLogoUrl(String ownerLogoUrl) {
        OwnerLogoUrl = ownerLogoUrl;
    }

    public String getOWnerUserName() {
        return OWnerUserName;
    }

    public void setOWnerUserName(String oWnerUserName) {
        OWnerUserName = oWnerUserName;
    }

    public String getOwnerUserMobile() {
        return OwnerUserMobile;
    }

    public void setOwnerUserMobile(String ownerUserMobile) {
        OwnerUserMobile = ownerUserMobile;
    }

    public String getOWnerUsrId() {
        return OwnerUsrId;
    }

    public void setOWnerUsrId(String oWnerUsrId) {
        OwnerUsrId = oWnerUsrId;
    }

    

    public String getVoiceRemark() {
        return voiceRemark;
    }

    public void setVoiceRemark(String voiceRemark) {
        this.voiceRemark = voiceRemark;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout and must match the Parcel constructor exactly;
        // a subclass writes its own fields after calling this.
        dest.writeString(OwnerUsrId);
        dest.writeString(OwnerLogoUrl);
        dest.writeString(OWnerUserName);
        dest.writeString(OwnerUserMobile);
        dest.writeString(intentModelDesc);
        dest.writeString(remarkDesc);
        dest.writeString(voiceRemark);
    }

    /**
     * 序列化所需的静态Creator
     */
    public static final Parcelable.Creator<DiDiCarDetailBean> CREATOR = new Parcelable.Creator<DiDiCarDetailBean>() {
        // Builds only the base type; a subclass needs its own CREATOR so its extra fields are read
        // back.
        @Override
        public DiDiCarDetailBean createFromParcel(Parcel source) {
            return new DiDiCarDetailBean(source);
        }

        @Override
        public DiDiCarDetailBean[] newArray(int size) {
            return new DiDiCarDetailBean[size];
        }
        
    };

    /**
     * Leaves every field null until setters or a subclass's parseJson fill them.
     */
    public DiDiCarDetailBean(){
        super();
    }
    
    /**
     * 添加这个注解，起到标注的作用
     * @param source
     */
    @DiDiDescription("方便序列化的话，子类应当实现的")
    public DiDiCarDetailBean(Parcel source) {
        // Reads the strings in the same order writeToParcel wrote them; any mismatch would shift
        // every later field.
        OwnerUsrId = source.readString();
        OwnerLogoUrl = source.readString();
        OWnerUserName =source.readString();
        OwnerUserMobile = source.readString();
        intentModelDesc = source.readString();
        remarkDesc = source.readString();
        voiceRemark = source.readString();
    }
    
    
    
}
