package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class ProbateDetail {
    private String cardImage;
    private String cardNumber;
    private String describe;
    private String introduce;
    private String name;
    private String operatorName;
    private String operatorPhone;
    private List options;
    private String sex;
    private String status;
    private String teamId;
    private String time;
    private String type;
    private String typeName;
    private String userName;

    public String getCardImage() {
        return cardImage;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public List getOptions() {
        return options;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserName() {
        return userName;
    }
}
