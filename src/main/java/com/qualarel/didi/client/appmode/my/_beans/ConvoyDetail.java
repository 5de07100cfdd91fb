package com.qualarel.didi.client.appmode.my._beans;

public class ConvoyDetail {
    private String address;
    private String combatPower;
    private String comment;
    private String linkUrl;
    private String logo;
    private String message;
    private String name;
    private String rank;
    private String slogan;
    private String userId;

    public String getAddress() {
        return address;
    }

    public String getCombatPower() {
        return combatPower;
    }

    public String getComment() {
        return comment;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getUserId() {
        return userId;
    }
}
