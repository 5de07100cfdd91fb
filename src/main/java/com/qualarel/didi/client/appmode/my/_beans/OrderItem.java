package com.qualarel.didi.client.appmode.my._beans;

/**
 * One row of the car-order list: a group title, a goods line or a group's foot row (type).
 */
public class OrderItem {
    private String color;
    private String count;
    private String groupName;
    private String status;
    private String size;
    private String spec;
    private DeliveryAddress address;
    private double price;
    private int type;
    private String id;
    private String creditAccount;
    private PriceRange priceRange;
    private String postscript;

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setAddress(DeliveryAddress address) {
        this.address = address;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreditAccount() {
        return creditAccount;
    }

    public void setCreditAccount(String creditAccount) {
        this.creditAccount = creditAccount;
    }

    public PriceRange getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(PriceRange priceRange) {
        this.priceRange = priceRange;
    }

    public String getPostscript() {
        return postscript;
    }

    public static class PriceRange {
        private String min;
        private String rate;

        public String getMin() {
            return min;
        }

        public String getRate() {
            return rate;
        }
    }
}
