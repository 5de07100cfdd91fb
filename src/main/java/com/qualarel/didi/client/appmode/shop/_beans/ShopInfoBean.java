package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情（activity/activityinfo）：报名页展示的图片、标题、时间、地点、介绍、票价 id、活动的通知（id、标题），以及分享用的标题、内容、图片、链接
 */
public class ShopInfoBean {
    private String id;
    private String title;
    private String image;
    private String time;
    private String address;
    private String content;
    private String priceId;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private List<Inform> informs = new ArrayList<>();

    public static class Inform {
        public String id;
        public String title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<Inform> getInforms() {
        return informs;
    }

    public static ShopInfoBean parse(JSONObject json) {
        ShopInfoBean bean = new ShopInfoBean();
        bean.id = json.optString("id");
        bean.title = json.optString("title");
        bean.image = json.optString("image");
        bean.time = json.optString("time");
        bean.address = json.optString("address");
        bean.content = json.optString("content");
        bean.priceId = json.optString("price_id");
        bean.shareTitle = json.optString("share_title");
        bean.shareContent = json.optString("share_content");
        bean.shareImage = json.optString("share_image");
        bean.shareUrl = json.optString("share_url");
        JSONArray array = json.optJSONArray("informs");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            Inform inform = new Inform();
            inform.id = item.optString("id");
            inform.title = item.optString("title");
            bean.informs.add(inform);
        }
        return bean;
    }
}
