package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 活动报名凭证：凭证码、活动标题/价格/时间/地址、二维码图片、报名单位与备注、报名人、活动类型和分享内容
 */
public class EvidenceBean {
    private String code;
    private String title;
    private String price;
    private String qrCodeUrl;
    private String time;
    private String address;
    private String unitName;
    private String unitNote;
    private String name;
    private String phone;
    private String type;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitNote() {
        return unitNote;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static EvidenceBean parse(JSONObject json) {
        EvidenceBean bean = new EvidenceBean();
        bean.code = json.optString("code");
        bean.title = json.optString("title");
        bean.price = json.optString("price");
        bean.qrCodeUrl = json.optString("qrcode_url");
        bean.time = json.optString("time");
        bean.address = json.optString("address");
        bean.unitName = json.optString("unit_name");
        bean.unitNote = json.optString("unit_note");
        bean.name = json.optString("name");
        bean.phone = json.optString("phone");
        bean.type = json.optString("type");
        bean.shareTitle = json.optString("share_title");
        bean.shareContent = json.optString("share_content");
        bean.shareImage = json.optString("share_image");
        bean.shareUrl = json.optString("share_url");
        return bean;
    }
}
