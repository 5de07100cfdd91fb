package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：是否可购买、商品信息（含规格、店铺客服）、评论、分享信息
 */
public class GoodsDetailBean {
    private String allowPay;
    private ShopInfo goodsInfo;
    private List<Comment> comments = new ArrayList<>();
    private ShareInfo shareInfo;

    public String getAllowPay() {
        return allowPay;
    }

    public ShopInfo getGoodsInfo() {
        return goodsInfo;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static GoodsDetailBean parse(JSONObject json) {
        GoodsDetailBean bean = new GoodsDetailBean();
        bean.allowPay = json.optString("allow_pay");
        JSONObject goods = json.optJSONObject("goods_info");
        bean.goodsInfo = ShopInfo.parse(goods == null ? new JSONObject() : goods);
        JSONArray array = json.optJSONArray("comments");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            Comment comment = new Comment();
            comment.nickname = item.optString("nickname");
            comment.content = item.optString("content");
            comment.time = item.optString("add_time");
            bean.comments.add(comment);
        }
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            bean.shareInfo = ShareInfo.parse(share);
        }
        return bean;
    }

    /** 商品信息 */
    public static class ShopInfo {
        private String goodsId;
        private String title;
        private String price;
        private String image;
        private String stock;
        private String shelfStatus;
        private String content;
        private List<GoodsSpec> specs = new ArrayList<>();
        private List<GoodsSpecItem> specGroups = new ArrayList<>();
        private ServiceInfo serviceInfo;

        public String getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getStock() {
            return stock;
        }

        public String getShelfStatus() {
            return shelfStatus;
        }

        public String getContent() {
            return content;
        }

        public List<GoodsSpec> getSpecs() {
            return specs;
        }

        public List<GoodsSpecItem> getSpecGroups() {
            return specGroups;
        }

        public ServiceInfo getServiceInfo() {
            return serviceInfo;
        }

        static ShopInfo parse(JSONObject json) {
            ShopInfo info = new ShopInfo();
            info.goodsId = json.optString("goods_id");
            info.title = json.optString("title");
            info.price = json.optString("price");
            info.image = json.optString("image");
            info.stock = json.optString("stock");
            info.shelfStatus = json.optString("shelf_status");
            info.content = json.optString("content");
            JSONArray specs = json.optJSONArray("specs");
            for (int i = 0; specs != null && i < specs.length(); i++) {
                JSONObject item = specs.optJSONObject(i) == null ? new JSONObject() : specs.optJSONObject(i);
                info.specs.add(GoodsSpec.parse(item));
            }
            JSONArray groups = json.optJSONArray("spec_groups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject item = groups.optJSONObject(i) == null ? new JSONObject() : groups.optJSONObject(i);
                info.specGroups.add(GoodsSpecItem.parse(item));
            }
            JSONObject service = json.optJSONObject("service_info");
            if (service != null) {
                info.serviceInfo = new ServiceInfo();
                info.serviceInfo.userId = service.optString("user_id");
                info.serviceInfo.nickname = service.optString("nickname");
                info.serviceInfo.avatar = service.optString("avatar");
                info.serviceInfo.shopId = service.optString("shop_id");
                info.serviceInfo.shopName = service.optString("shop_name");
            }
            return info;
        }

        /** 店铺客服（咨询用） */
        public static class ServiceInfo {
            private String userId;
            private String nickname;
            private String avatar;
            private String shopId;
            private String shopName;

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }
        }
    }

    /** 商品评论 */
    public static class Comment {
        private String nickname;
        private String content;
        private String time;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    /** 分享信息 */
    public static class ShareInfo {
        private String title;
        private String content;
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getLinkUrl() {
            return url;
        }

        public static ShareInfo parse(JSONObject json) {
            ShareInfo info = new ShareInfo();
            info.title = json.optString("title");
            info.content = json.optString("content");
            info.imageUrl = json.optString("image_url");
            info.url = json.optString("url");
            return info;
        }
    }
}
