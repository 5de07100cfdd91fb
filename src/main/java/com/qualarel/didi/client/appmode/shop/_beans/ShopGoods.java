package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题 / 排行榜里的一件商品（带所在专题的标题和头图）。JSON 键为字段名的下划线写法（没有文件给出）
 */
public class ShopGoods {
    private String goodsId;
    private String title;
    private String image;
    private String price;
    private String themeTitle;
    private String themeImage;

    public String getGoodsId() { return goodsId; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getPrice() { return price; }
    public String getThemeTitle() { return themeTitle; }
    public String getThemeImage() { return themeImage; }

    /** Each goods object of a JSON array, read into a new bean of the given kind. */
    public static <T extends ShopGoods> List<T> parseList(Object data, Class<T> kind) {
        List<T> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                T item;
                try {
                    item = kind.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                ShopGoods goods = item;
                goods.goodsId = json.optString("goods_id");
                goods.title = json.optString("title");
                goods.image = json.optString("image");
                goods.price = json.optString("price");
                goods.themeTitle = json.optString("theme_title");
                goods.themeImage = json.optString("theme_image");
                list.add(item);
            }
        }
        return list;
    }

    /** 分享内容 */
    public static class ShareInfo {
        private String title;
        private String content;
        private String image;
        private String url;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }

        public static ShareInfo parse(JSONObject json) {
            ShareInfo info = new ShareInfo();
            info.title = json.optString("title");
            info.content = json.optString("content");
            info.image = json.optString("image");
            info.url = json.optString("url");
            return info;
        }
    }
}
