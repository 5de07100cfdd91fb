package com.qualarel.didi.client.appmode.my._beans;

public class PurseLogBean {
    private String addTime;
    private String amount;
    private String id;
    private String moneyType;
    private String note;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }
}
