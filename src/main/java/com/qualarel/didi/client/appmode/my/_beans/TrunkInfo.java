package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class TrunkInfo {
    private String headImage;
    private String introduce;
    private List<TrunkMember> members;
    private String name;
    private String rank;
    private String sex;

    public String getHeadImage() {
        return headImage;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<TrunkMember> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getSex() {
        return sex;
    }

    public static class TrunkMember {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public static TrunkMember parse(JSONObject json) {
            TrunkMember bean = new TrunkMember();
            if (json == null) {
                return bean;
            }
            bean.name = json.optString("name");
            bean.link = json.optString("link");
            return bean;
        }

        public static List<TrunkMember> parseList(JSONArray array) {
            List<TrunkMember> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static TrunkInfo parse(JSONObject json) {
        TrunkInfo bean = new TrunkInfo();
        if (json == null) {
            return bean;
        }
        bean.headImage = json.optString("head_image");
        bean.introduce = json.optString("introduce");
        bean.members = TrunkMember.parseList(json.optJSONArray("members"));
        bean.name = json.optString("name");
        bean.rank = json.optString("rank");
        bean.sex = json.optString("sex");
        return bean;
    }

    public static List<TrunkInfo> parseList(JSONArray array) {
        List<TrunkInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
