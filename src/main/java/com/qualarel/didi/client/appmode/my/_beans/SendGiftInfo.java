package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class SendGiftInfo {
    private String avatar;
    private String sendType;
    private ShareInfo shareInfo;
    private String userName;
    private List<GiftDetailBean.GiftItem.GiftProduct> goods;

    public List<GiftDetailBean.GiftItem.GiftProduct> getGoods() {
        return goods;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSendType() {
        return sendType;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getUserName() {
        return userName;
    }

    public static SendGiftInfo parse(JSONObject json) {
        SendGiftInfo bean = new SendGiftInfo();
        if (json == null) {
            return bean;
        }
        bean.avatar = json.optString("avatar");
        bean.sendType = json.optString("send_type");
        bean.shareInfo = ShareInfo.parse(json.optJSONObject("share_info"));
        bean.userName = json.optString("user_name");
        bean.goods = GiftDetailBean.GiftItem.GiftProduct.parseList(json.optJSONArray("goods"));
        return bean;
    }

    public static List<SendGiftInfo> parseList(JSONArray array) {
        List<SendGiftInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
