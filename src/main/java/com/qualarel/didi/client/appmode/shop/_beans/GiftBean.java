package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销礼品（goods_id, title, image, price；键为字段名的下划线写法，没有文件给出）
 */
public class GiftBean {
    private String goodsId;
    private String title;
    private String image;
    private String price;

    public String getGoodsId() { return goodsId; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getPrice() { return price; }

    public static List<GiftBean> parseList(JSONArray array) {
        List<GiftBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            GiftBean bean = new GiftBean();
            bean.goodsId = json.optString("goods_id");
            bean.title = json.optString("title");
            bean.image = json.optString("image");
            bean.price = json.optString("price");
            list.add(bean);
        }
        return list;
    }
}
