package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城栏目 / 单品列表的一页：标题、头图、分享内容、商品。JSON 键为字段名的下划线写法（没有文件给出）
 */
public class GoodsBean {
    private String title;
    private String imageUrl;
    private ShareInfo shareInfo;
    private List<GoodsItem> items = new ArrayList<>();

    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public ShareInfo getShareInfo() { return shareInfo; }
    public List<GoodsItem> getItems() { return items; }

    public static GoodsBean parse(JSONObject json) {
        GoodsBean bean = new GoodsBean();
        bean.title = json.optString("title");
        bean.imageUrl = json.optString("image_url");
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            ShareInfo info = new ShareInfo();
            info.title = share.optString("title");
            info.content = share.optString("content");
            info.imageUrl = share.optString("image_url");
            info.linkUrl = share.optString("link_url");
            bean.shareInfo = info;
        }
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject g = array.optJSONObject(i);
            if (g == null) continue;
            GoodsItem item = new GoodsItem();
            item.goodsId = g.optString("goods_id");
            item.title = g.optString("title");
            item.image = g.optString("image");
            item.price = g.optString("price");
            bean.items.add(item);
        }
        return bean;
    }

    public static class ShareInfo {
        private String title;
        private String content;
        private String imageUrl;
        private String linkUrl;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getImageUrl() { return imageUrl; }
        public String getLinkUrl() { return linkUrl; }
    }

    public static class GoodsItem {
        private String goodsId;
        private String title;
        private String image;
        private String price;

        public String getGoodsId() { return goodsId; }
        public String getTitle() { return title; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
    }
}
