package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class GarageIntroResponse {
    private List<IntroduceContent> introduceList;
    private List<IntroduceContent> items;
    private IntroduceShare shareInfo;

    public List<IntroduceContent> getIntroduceList() {
        return introduceList;
    }

    public List<IntroduceContent> getItems() {
        return items;
    }

    public IntroduceShare getShareInfo() {
        return shareInfo;
    }

    public static class IntroduceContent {
        private String content;

        public String getContent() {
            return content;
        }

        public static IntroduceContent parse(JSONObject json) {
            IntroduceContent bean = new IntroduceContent();
            if (json == null) {
                return bean;
            }
            bean.content = json.optString("content");
            return bean;
        }

        public static List<IntroduceContent> parseList(JSONArray array) {
            List<IntroduceContent> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static class IntroduceShare {
        private String description;
        private String extra;
        private String link;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getExtra() {
            return extra;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public static IntroduceShare parse(JSONObject json) {
            IntroduceShare bean = new IntroduceShare();
            if (json == null) {
                return bean;
            }
            bean.description = json.optString("description");
            bean.extra = json.optString("extra");
            bean.link = json.optString("link");
            bean.title = json.optString("title");
            return bean;
        }

        public static List<IntroduceShare> parseList(JSONArray array) {
            List<IntroduceShare> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static GarageIntroResponse parse(JSONObject json) {
        GarageIntroResponse bean = new GarageIntroResponse();
        if (json == null) {
            return bean;
        }
        bean.introduceList = IntroduceContent.parseList(json.optJSONArray("introduce_list"));
        bean.items = IntroduceContent.parseList(json.optJSONArray("items"));
        bean.shareInfo = IntroduceShare.parse(json.optJSONObject("share_info"));
        return bean;
    }

    public static List<GarageIntroResponse> parseList(JSONArray array) {
        List<GarageIntroResponse> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
