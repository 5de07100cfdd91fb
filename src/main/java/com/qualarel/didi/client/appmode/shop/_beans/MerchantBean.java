package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 店铺主页的商家信息（店铺、店主、计数、公告、咨询语、分享内容）。JSON 键为字段名的下划线写法（没有文件给出）
 */
public class MerchantBean {
    private String shopId;
    private String userId;
    private String name;
    private String logo;
    private String cover;
    private String notice;
    private String consultInfo;
    private String articleCount;
    private String goodsCount;
    private String crowdfundingCount;
    private String fansCount;
    private String shareTitle;
    private String shareText;
    private String shareImage;
    private String shareLink;

    public String getShopId() { return shopId; }
    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
    public String getCover() { return cover; }
    public String getNotice() { return notice; }
    public String getConsultInfo() { return consultInfo; }
    public String getArticleCount() { return articleCount; }
    public String getGoodsCount() { return goodsCount; }
    public String getCrowdfundingCount() { return crowdfundingCount; }
    public String getFansCount() { return fansCount; }
    public String getShareTitle() { return shareTitle; }
    public String getShareText() { return shareText; }
    public String getShareImage() { return shareImage; }
    public String getShareLink() { return shareLink; }

    public static MerchantBean parse(JSONObject json) {
        MerchantBean bean = new MerchantBean();
        bean.shopId = json.optString("shop_id");
        bean.userId = json.optString("user_id");
        bean.name = json.optString("name");
        bean.logo = json.optString("logo");
        bean.cover = json.optString("cover");
        bean.notice = json.optString("notice");
        bean.consultInfo = json.optString("consult_info");
        bean.articleCount = json.optString("article_count");
        bean.goodsCount = json.optString("goods_count");
        bean.crowdfundingCount = json.optString("crowdfunding_count");
        bean.fansCount = json.optString("fans_count");
        bean.shareTitle = json.optString("share_title");
        bean.shareText = json.optString("share_text");
        bean.shareImage = json.optString("share_image");
        bean.shareLink = json.optString("share_link");
        return bean;
    }
}
