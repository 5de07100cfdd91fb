package com.qualarel.didi.client.appmode.my._beans;

public class BonusBean {
    private String beginTime;
    private String doTime;
    private String endTime;
    private String hasRedpacket;
    private String money;
    private String myLostRedpacket;
    private String myRedpacket;
    private String now;
    private String status;
    private String sum;
    private String total;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getDoTime() {
        return doTime;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHasRedpacket() {
        return hasRedpacket;
    }

    public void setHasRedpacket(String hasRedpacket) {
        this.hasRedpacket = hasRedpacket;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMyLostRedpacket() {
        return myLostRedpacket;
    }

    public void setMyLostRedpacket(String myLostRedpacket) {
        this.myLostRedpacket = myLostRedpacket;
    }

    public String getMyRedpacket() {
        return myRedpacket;
    }

    public void setMyRedpacket(String myRedpacket) {
        this.myRedpacket = myRedpacket;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
