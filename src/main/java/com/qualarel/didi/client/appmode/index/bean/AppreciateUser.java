package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONObject;

/**
 * 赞赏页的作者信息（头像、昵称、性别、等级、标签、认证）和当前用户的零钱余额是否够用
 */
public class AppreciateUser {
    private String avatar;
    private String name;
    private String sex;
    private String grade;
    private String label;
    private String verified;
    private String balance;
    private String balanceEnough;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getGrade() {
        return grade;
    }

    public String getLabel() {
        return label;
    }

    public String getVerified() {
        return verified;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceEnough() {
        return balanceEnough;
    }

    public static AppreciateUser parse(JSONObject json) {
        AppreciateUser user = new AppreciateUser();
        user.avatar = json.optString("avatar");
        user.name = json.optString("nickname");
        user.sex = json.optString("sex");
        user.grade = json.optString("grade");
        user.label = json.optString("label");
        user.verified = json.optString("verified");
        user.balance = json.optString("balance");
        user.balanceEnough = json.optString("balance_enough");
        return user;
    }
}
