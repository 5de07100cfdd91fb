package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分榜一页：分组标签、本页排名、当前用户的排名卡片、分享信息与“热”标记
 */
public class RankPage {
    private List<RankGroup> groups;
    private List<RankItem> items;
    private UserCard userCard;
    private PageShareInfo shareInfo;
    private String hotFlag;

    public List<RankGroup> getGroups() {
        return groups;
    }

    public List<RankItem> getItems() {
        return items;
    }

    public UserCard getUserCard() {
        return userCard;
    }

    public PageShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getHotFlag() {
        return hotFlag;
    }

    /** 分组：id、名称 */
    public static class RankGroup {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** 排名一行：名次、用户（id、头像、昵称、性别）、车辆（图片、名称）、积分 */
    public static class RankItem {
        private String rank;
        private String userId;
        private String photo;
        private String name;
        private String sex;
        private String carImage;
        private String carName;
        private String points;

        public String getRank() {
            return rank;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getCarName() {
            return carName;
        }

        public String getPoints() {
            return points;
        }

        void read(JSONObject json) {
            rank = json.optString("rank");
            userId = json.optString("user_id");
            photo = json.optString("photo");
            name = json.optString("name");
            sex = json.optString("sex");
            carImage = json.optString("car_image");
            carName = json.optString("car_name");
            points = json.optString("points");
        }
    }

    /** 当前用户在本榜的排名卡片，字段同排名一行 */
    public static class UserCard extends RankItem {
    }

    /** 分享信息：标题、内容、图片、链接 */
    public static class PageShareInfo {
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
    }

    public static RankPage parse(JSONObject json) {
        RankPage page = new RankPage();
        page.groups = new ArrayList<>();
        JSONArray groupArray = json.optJSONArray("groups");
        if (groupArray != null) {
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject one = groupArray.optJSONObject(i) == null ? new JSONObject() : groupArray.optJSONObject(i);
                RankGroup group = new RankGroup();
                group.id = one.optString("id");
                group.name = one.optString("name");
                page.groups.add(group);
            }
        }
        page.items = new ArrayList<>();
        JSONArray itemArray = json.optJSONArray("items");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                RankItem item = new RankItem();
                item.read(itemArray.optJSONObject(i) == null ? new JSONObject() : itemArray.optJSONObject(i));
                page.items.add(item);
            }
        }
        JSONObject card = json.optJSONObject("user_card");
        if (card != null) {
            page.userCard = new UserCard();
            page.userCard.read(card);
        }
        JSONObject share = json.optJSONObject("share_info");
        page.shareInfo = new PageShareInfo();
        if (share != null) {
            page.shareInfo.title = share.optString("title");
            page.shareInfo.content = share.optString("content");
            page.shareInfo.imageUrl = share.optString("image_url");
            page.shareInfo.url = share.optString("url");
        }
        page.hotFlag = json.optString("hot_flag");
        return page;
    }
}
