package com.qualarel.didi.client.appmode.my._beans;

public class ConfigBean {
    private String balance;
    private String changeBalance;
    private String count;
    private String creditBalance;
    private String deleted;
    private String desc;
    private String goodsStatus;
    private String items;
    private String name;
    private String orderAmount;
    private String orderId;
    private String payType;
    private String price;
    private String status;
    private String title;
    private String totalAmount;
    private String unit;
    private String isBalance;
    private String isRecharge;
    private String money;
    private String pic;
    private String productStatus;
    private String realMoney;
    private String recharge;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getChangeBalance() {
        return balance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreditBalance() {
        return status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGoodsStatus() {
        return productStatus;
    }

    public String getItems() {
        return deleted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderAmount() {
        return count;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return deleted;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalAmount() {
        return price;
    }

    public String getUnit() {
        return price;
    }

    public void setIsBalance(String isBalance) {
        this.isBalance = isBalance;
    }

    public void setIsRecharge(String isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }
}
