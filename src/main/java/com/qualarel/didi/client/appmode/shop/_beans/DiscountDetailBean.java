package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购商品详情：商品（状态 0 未开始 / 1 抢购中，时间为时间戳）、店铺、店铺其它商品、图文详情（图片或 html）、
 * 抢购记录、分享内容。JSON 键为字段名的下划线写法（没有文件给出）
 */
public class DiscountDetailBean {
    private GoodsInfo goodsInfo = new GoodsInfo();
    private ShopInfoBean shopInfo = new ShopInfoBean();
    private ShareInfoBean shareInfo = new ShareInfoBean();
    private List<GoodsItemBean> shopGoods = new ArrayList<>();
    private List<DetailImageBean> detailImages = new ArrayList<>();
    private List<RecordItem> records = new ArrayList<>();
    private String html;

    public GoodsInfo getGoodsInfo() { return goodsInfo; }
    public ShopInfoBean getShopInfo() { return shopInfo; }
    public ShareInfoBean getShareInfo() { return shareInfo; }
    public List<GoodsItemBean> getShopGoods() { return shopGoods; }
    public List<DetailImageBean> getDetailImages() { return detailImages; }
    public List<RecordItem> getRecords() { return records; }
    public String getHtml() { return html; }

    public static DiscountDetailBean parse(JSONObject json) {
        DiscountDetailBean bean = new DiscountDetailBean();
        JSONObject g = json.optJSONObject("goods_info");
        if (g != null) {
            GoodsInfo info = bean.goodsInfo;
            info.name = g.optString("name");
            info.image = g.optString("image");
            info.price = g.optString("price");
            info.originalPrice = g.optString("original_price");
            info.remainCount = g.optString("remain_count");
            info.status = g.optString("status");
            info.startTime = g.optString("start_time");
            info.startTimeText = g.optString("start_time_text");
            info.endTime = g.optString("end_time");
            info.currentTime = g.optString("current_time");
            info.buyFlag = g.optString("buy_flag");
        }
        JSONObject s = json.optJSONObject("shop_info");
        if (s != null) {
            bean.shopInfo.shopId = s.optString("shop_id");
            bean.shopInfo.shopName = s.optString("shop_name");
            bean.shopInfo.logo = s.optString("logo");
            bean.shopInfo.goodsNumber = s.optString("goods_number");
        }
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            bean.shareInfo.title = share.optString("title");
            bean.shareInfo.content = share.optString("content");
            bean.shareInfo.image = share.optString("image");
            bean.shareInfo.url = share.optString("url");
        }
        JSONArray goods = json.optJSONArray("shop_goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject o = goods.optJSONObject(i);
            if (o == null) continue;
            GoodsItemBean item = new GoodsItemBean();
            item.goodsId = o.optString("goods_id");
            item.title = o.optString("title");
            item.image = o.optString("image");
            item.price = o.optString("price");
            item.tagFlag = o.optString("tag_flag");
            bean.shopGoods.add(item);
        }
        JSONArray images = json.optJSONArray("detail_images");
        for (int i = 0; images != null && i < images.length(); i++) {
            DetailImageBean image = new DetailImageBean();
            image.imageUrl = images.optString(i);
            bean.detailImages.add(image);
        }
        bean.records = RecordItem.parseList(json.optJSONArray("records"));
        bean.html = json.optString("html");
        return bean;
    }

    public static class GoodsInfo {
        private String name;
        private String image;
        private String price;
        private String originalPrice;
        private String remainCount;
        private String status;
        private String startTime;
        private String startTimeText;
        private String endTime;
        private String currentTime;
        private String buyFlag;

        public String getName() { return name; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getOriginalPrice() { return originalPrice; }
        public String getRemainCount() { return remainCount; }
        public String getStatus() { return status; }
        public String getStartTime() { return startTime; }
        public String getStartTimeText() { return startTimeText; }
        public String getEndTime() { return endTime; }
        public String getCurrentTime() { return currentTime; }
        public String getBuyFlag() { return buyFlag; }
    }

    public static class ShopInfoBean {
        private String shopId;
        private String shopName;
        private String logo;
        private String goodsNumber;

        public String getShopId() { return shopId; }
        public String getShopName() { return shopName; }
        public String getLogo() { return logo; }
        public String getGoodsNumber() { return goodsNumber; }
    }

    public static class ShareInfoBean {
        private String title;
        private String content;
        private String image;
        private String url;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getImage() { return image; }
        public String getUrl() { return url; }
    }

    public static class GoodsItemBean {
        private String goodsId;
        private String title;
        private String image;
        private String price;
        private String tagFlag;

        public String getGoodsId() { return goodsId; }
        public String getTitle() { return title; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getTagFlag() { return tagFlag; }
    }

    public static class DetailImageBean {
        private String imageUrl;

        public String getImageUrl() { return imageUrl; }
    }

    /** 抢购记录：头像、昵称、数量、时间 */
    public static class RecordItem {
        private String avatar;
        private String nickname;
        private String num;
        private String time;

        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
        public String getNum() { return num; }
        public String getTime() { return time; }

        public static List<RecordItem> parseList(JSONArray array) {
            List<RecordItem> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                RecordItem item = new RecordItem();
                item.avatar = o.optString("avatar");
                item.nickname = o.optString("nickname");
                item.num = o.optString("num");
                item.time = o.optString("time");
                list.add(item);
            }
            return list;
        }
    }
}
