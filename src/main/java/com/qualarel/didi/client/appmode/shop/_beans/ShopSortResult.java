package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

import java.util.List;

/**
 * 排行榜一页：商品与分享内容（share_title, share_content, share_image, share_url, goods；键为字段名的下划线写法）
 */
public class ShopSortResult {
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private List<ShopGoods> goodsList;

    public String getShareTitle() { return shareTitle; }
    public String getShareContent() { return shareContent; }
    public String getShareImage() { return shareImage; }
    public String getShareUrl() { return shareUrl; }
    public List<ShopGoods> getGoodsList() { return goodsList; }

    public static ShopSortResult parse(JSONObject json) {
        ShopSortResult result = new ShopSortResult();
        result.shareTitle = json.optString("share_title");
        result.shareContent = json.optString("share_content");
        result.shareImage = json.optString("share_image");
        result.shareUrl = json.optString("share_url");
        result.goodsList = ShopGoods.parseList(json.optJSONArray("goods"), ShopGoods.class);
        return result;
    }
}
