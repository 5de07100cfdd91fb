package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class UserProfile2 implements java.io.Serializable {
    private String accountId;
    private String achievement;
    private String address;
    private String authStatus;
    private String backImage;
    private String bgImg;
    private List<CarBean> cars;
    private String ddNumber;
    private String description;
    private String entryNum;
    private String introduce;
    private String joinNum;
    private String level;
    private String nickName;
    private String nickname;
    private String photo;
    private String sex;
    private String shopStatus;
    private String signature;
    private String totalPoint;

    public String getAccountId() {
        return accountId;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getAddress() {
        return address;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getBgImg() {
        return bgImg;
    }

    public List<CarBean> getCars() {
        return cars;
    }

    public String getDdNumber() {
        return ddNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getEntryNum() {
        return entryNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public String getSignature() {
        return signature;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public static UserProfile2 parse(JSONObject json) {
        UserProfile2 bean = new UserProfile2();
        if (json == null) {
            return bean;
        }
        bean.accountId = json.optString("account_id");
        bean.achievement = json.optString("achievement");
        bean.address = json.optString("address");
        bean.authStatus = json.optString("auth_status");
        bean.backImage = json.optString("back_image");
        bean.bgImg = json.optString("bg_img");
        bean.cars = CarBean.parseList(json.optJSONArray("cars"));
        bean.ddNumber = json.optString("dd_number");
        bean.description = json.optString("description");
        bean.entryNum = json.optString("entry_num");
        bean.introduce = json.optString("introduce");
        bean.joinNum = json.optString("join_num");
        bean.level = json.optString("level");
        bean.nickName = json.optString("nick_name");
        bean.nickname = json.optString("nickname");
        bean.photo = json.optString("photo");
        bean.sex = json.optString("sex");
        bean.shopStatus = json.optString("shop_status");
        bean.signature = json.optString("signature");
        bean.totalPoint = json.optString("total_point");
        return bean;
    }

    public static List<UserProfile2> parseList(JSONArray array) {
        List<UserProfile2> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
