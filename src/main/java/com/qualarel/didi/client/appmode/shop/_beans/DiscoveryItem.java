package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页列表的一件商品（goods_id, title, image, price；键为字段名的下划线写法，没有文件给出）
 */
public class DiscoveryItem {
    private String goodsId;
    private String title;
    private String image;
    private String price;

    public String getGoodsId() { return goodsId; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getPrice() { return price; }

    public static List<DiscoveryItem> parseList(Object data) {
        List<DiscoveryItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                DiscoveryItem item = new DiscoveryItem();
                item.goodsId = o.optString("goods_id");
                item.title = o.optString("title");
                item.image = o.optString("image");
                item.price = o.optString("price");
                list.add(item);
            }
        }
        return list;
    }
}
