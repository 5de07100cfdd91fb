package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class UserProfile2 {
    private String accountId;
    private String achievement;
    private String address;
    private String authStatus;
    private String backImage;
    private String bgImg;
    private List cars;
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

    public List getCars() {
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
}
