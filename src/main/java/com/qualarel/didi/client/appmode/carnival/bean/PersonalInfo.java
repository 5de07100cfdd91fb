package com.qualarel.didi.client.appmode.carnival.bean;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 参赛记录：用户头像、昵称、性别、嘀嘀号、总积分、参赛次数、成就，参赛车辆的车标，本页参赛记录与分享信息
 */
public class PersonalInfo {
    private String headImage;
    private String name;
    private String sex;
    private String didiId;
    private String totalPoints;
    private String joinCount;
    private String successCount;
    private List<CarLogo> carLogos;
    private List<CarnivalGameEntry> entries;
    private ShareInfo shareInfo;

    public String getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getDidiId() {
        return didiId;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public List<CarLogo> getCarLogos() {
        return carLogos;
    }

    public List<CarnivalGameEntry> getEntries() {
        return entries;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static PersonalInfo parse(JSONObject json) {
        PersonalInfo info = new PersonalInfo();
        info.headImage = json.optString("head_image");
        info.name = json.optString("name");
        info.sex = json.optString("sex");
        info.didiId = json.optString("didi_id");
        info.totalPoints = json.optString("total_points");
        info.joinCount = json.optString("join_count");
        info.successCount = json.optString("success_count");
        info.carLogos = new ArrayList<>();
        JSONArray logos = json.optJSONArray("car_logos");
        if (logos != null) {
            for (int i = 0; i < logos.length(); i++) {
                JSONObject one = logos.optJSONObject(i) == null ? new JSONObject() : logos.optJSONObject(i);
                CarLogo logo = new CarLogo();
                logo.setBrandName(one.optString("brand_name"));
                logo.setLogoUrl(one.optString("logo_url"));
                logo.setLinkUrl(one.optString("link_url"));
                logo.setDescription(one.optString("description"));
                info.carLogos.add(logo);
            }
        }
        info.entries = CarnivalGameEntry.parseList(json.optJSONArray("entries"));
        info.shareInfo = ShareInfo.parse(json.optJSONObject("share_info"));
        return info;
    }
}
