package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 报名凭证：凭证号、活动标题/价格/封面/时间/地址/主办方、报名人、凭证二维码图片、活动类型和分享内容
 */
public class TicketBean {
    private String voucherNo;
    private String title;
    private String price;
    private String coverUrl;
    private String voucherImageUrl;
    private String time;
    private String address;
    private String host;
    private String name;
    private String phone;
    private String type;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shareUrl;

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVoucherImageUrl() {
        return voucherImageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getHost() {
        return host;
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

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static TicketBean parse(JSONObject json) {
        TicketBean bean = new TicketBean();
        bean.voucherNo = json.optString("voucher_no");
        bean.title = json.optString("title");
        bean.price = json.optString("price");
        bean.coverUrl = json.optString("cover_url");
        bean.voucherImageUrl = json.optString("voucher_image_url");
        bean.time = json.optString("time");
        bean.address = json.optString("address");
        bean.host = json.optString("host");
        bean.name = json.optString("name");
        bean.phone = json.optString("phone");
        bean.type = json.optString("type");
        bean.shareTitle = json.optString("share_title");
        bean.shareDesc = json.optString("share_desc");
        bean.shareImage = json.optString("share_image");
        bean.shareUrl = json.optString("share_url");
        return bean;
    }
}
