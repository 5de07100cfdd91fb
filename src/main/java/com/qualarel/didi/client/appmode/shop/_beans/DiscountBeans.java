package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购的数据：轮播图、分享内容、场次（id、日期、开抢时间、状态 0 未开始 / 1 抢购中 / 2 已结束）、商品
 * （状态 0 未开始 / 1 进行中，剩余数量，能否再抢 can_buy "1"）。JSON 键为字段名的下划线写法（没有文件给出）
 */
public class DiscountBeans {
    private List<DiscountImage> images = new ArrayList<>();
    private List<DiscountPeriod> periods = new ArrayList<>();
    private ShareInfo shareInfo;

    public List<DiscountImage> getImages() { return images; }
    public List<DiscountPeriod> getPeriods() { return periods; }
    public ShareInfo getShareInfo() { return shareInfo; }

    public static DiscountBeans parse(JSONObject json) {
        DiscountBeans beans = new DiscountBeans();
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            beans.images.add(new DiscountImage(images.optString(i)));
        }
        JSONArray periods = json.optJSONArray("periods");
        for (int i = 0; periods != null && i < periods.length(); i++) {
            JSONObject o = periods.optJSONObject(i);
            if (o == null) continue;
            DiscountPeriod period = new DiscountPeriod();
            period.id = o.optString("id");
            period.date = o.optString("date");
            period.startTime = o.optString("start_time");
            period.state = o.optString("state");
            beans.periods.add(period);
        }
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            beans.shareInfo = ShareInfo.parse(share);
        }
        return beans;
    }

    public static List<DiscountItem> parseItems(Object data) {
        List<DiscountItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                DiscountItem item = new DiscountItem();
                item.id = o.optString("id");
                item.name = o.optString("name");
                item.imageUrl = o.optString("image_url");
                item.specialPrice = o.optString("special_price");
                item.officialPrice = o.optString("official_price");
                item.state = o.optString("state");
                item.remainNum = o.optString("remain_num");
                item.canBuy = "1".equals(o.optString("can_buy"));
                list.add(item);
            }
        }
        return list;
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

        public static ShareInfo parse(JSONObject share) {
            ShareInfo info = new ShareInfo();
            info.title = share.optString("title");
            info.content = share.optString("content");
            info.imageUrl = share.optString("image_url");
            info.linkUrl = share.optString("link_url");
            return info;
        }
    }

    public static class DiscountPeriod {
        private String id;
        private String date;
        private String startTime;
        private String state;

        public String getId() { return id; }
        public String getDate() { return date; }
        public String getStartTime() { return startTime; }
        public String getState() { return state; }
    }

    public static class DiscountItem {
        private String id;
        private String name;
        private String imageUrl;
        private String specialPrice;
        private String officialPrice;
        private String state;
        private String remainNum;
        private boolean canBuy;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getImageUrl() { return imageUrl; }
        public String getSpecialPrice() { return specialPrice; }
        public String getOfficialPrice() { return officialPrice; }
        public String getState() { return state; }
        public String getRemainNum() { return remainNum; }
        public boolean canBuy() { return canBuy; }
    }
}
