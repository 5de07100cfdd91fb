package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
    private String postscript = "";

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

        public static PriceRange parse(JSONObject json) {
            PriceRange range = new PriceRange();
            if (json != null) {
                range.min = json.optString("min");
                range.rate = json.optString("rate");
            }
            return range;
        }
    }

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSize() {
        return size;
    }

    public String getSpec() {
        return spec;
    }

    public DeliveryAddress getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public static List<OrderItem> parseList(JSONArray array) {
        List<OrderItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            OrderItem item = new OrderItem();
            item.id = json.optString("id");
            item.color = json.optString("color");
            item.count = json.optString("count");
            item.size = json.optString("size");
            item.spec = json.optString("spec");
            item.status = json.optString("status");
            item.price = json.optDouble("price", 0);
            item.creditAccount = json.optString("credit_account");
            list.add(item);
        }
        return list;
    }
}
