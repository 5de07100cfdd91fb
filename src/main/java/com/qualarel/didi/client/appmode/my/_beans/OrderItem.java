package com.qualarel.didi.client.appmode.my._beans;

public class OrderItem {
    private String creditAccount;
    private String id;
    private String postscript;
    private String priceRange;
    private DeliveryAddress address;
    private double price;
    private String size;
    private String spec;
    private int type;

    public String getCreditAccount() {
        return creditAccount;
    }

    public void setCreditAccount(String creditAccount) {
        this.creditAccount = creditAccount;
    }

    public String getId() {
        return id;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setAddress(DeliveryAddress address) {
        this.address = address;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setType(int type) {
        this.type = type;
    }
}
