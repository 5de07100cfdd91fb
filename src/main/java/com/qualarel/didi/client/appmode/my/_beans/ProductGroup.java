package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class ProductGroup {
    private String color;
    private String count;
    private String groupName;
    private String id;
    private List<OrderItem> items;
    private String price;
    private OrderItem.PriceRange priceRange;
    private String status;

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getPrice() {
        return price;
    }

    public OrderItem.PriceRange getPriceRange() {
        return priceRange;
    }

    public String getStatus() {
        return status;
    }
}
