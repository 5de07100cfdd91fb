package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class InviteInfo {
    private String inviteCode;
    private String inviteDesc;
    private String inviteUrl;
    private String qrCodeUrl;
    private ShareInfo shareInfo;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static InviteInfo parse(JSONObject json) {
        InviteInfo bean = new InviteInfo();
        if (json == null) {
            return bean;
        }
        bean.inviteCode = json.optString("invite_code");
        bean.inviteDesc = json.optString("invite_desc");
        bean.inviteUrl = json.optString("invite_url");
        bean.qrCodeUrl = json.optString("qr_code_url");
        bean.shareInfo = ShareInfo.parse(json.optJSONObject("share_info"));
        return bean;
    }

    public static List<InviteInfo> parseList(JSONArray array) {
        List<InviteInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
