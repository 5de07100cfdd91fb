package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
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

    public static List<ProductGroup> parseList(JSONArray array) {
        List<ProductGroup> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            ProductGroup group = new ProductGroup();
            group.id = json.optString("id");
            group.color = json.optString("color");
            group.count = json.optString("count");
            group.groupName = json.optString("group_name");
            group.price = json.optString("price");
            group.status = json.optString("status");
            group.priceRange = OrderItem.PriceRange.parse(json.optJSONObject("price_range"));
            group.items = OrderItem.parseList(json.optJSONArray("items"));
            list.add(group);
        }
        return list;
    }
}
