package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class GarageInfo {
    private String garageCode;
    private List<GarageImage> images;
    private String inviteEnabled;
    private String shareLink;
    private String title;

    public String getGarageCode() {
        return garageCode;
    }

    public List<GarageImage> getImages() {
        return images;
    }

    public String getInviteEnabled() {
        return inviteEnabled;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTitle() {
        return title;
    }

    public static class GarageImage {
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public static GarageImage parse(JSONObject json) {
            GarageImage bean = new GarageImage();
            if (json == null) {
                return bean;
            }
            bean.id = json.optString("id");
            bean.image = json.optString("image");
            return bean;
        }

        public static List<GarageImage> parseList(JSONArray array) {
            List<GarageImage> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static GarageInfo parse(JSONObject json) {
        GarageInfo bean = new GarageInfo();
        if (json == null) {
            return bean;
        }
        bean.garageCode = json.optString("garage_code");
        bean.images = GarageImage.parseList(json.optJSONArray("images"));
        bean.inviteEnabled = json.optString("invite_enabled");
        bean.shareLink = json.optString("share_link");
        bean.title = json.optString("title");
        return bean;
    }

    public static List<GarageInfo> parseList(JSONArray array) {
        List<GarageInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
