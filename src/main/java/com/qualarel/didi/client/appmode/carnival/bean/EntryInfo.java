package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 参赛者的参赛信息（同参赛记录的应答）：用户（头像、昵称、总积分、性别）、参赛车辆（车图、车型图、车辆 id、车名）、
 * 本页参赛记录（活动标题、组别、所得积分）与分享信息
 */
public class EntryInfo {
    private User user;
    private Car car;
    private List<Record> records;
    private Share share;

    public User getUser() {
        return user;
    }

    public Car getCar() {
        return car;
    }

    public List<Record> getRecords() {
        return records;
    }

    public Share getShare() {
        return share;
    }

    public static class User {
        private String avatar;
        private String nickname;
        private String score;
        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getScore() {
            return score;
        }

        public String getSex() {
            return sex;
        }
    }

    public static class Car {
        private String carId;
        private String carName;
        private String carImage;
        private String carTypeImage;

        public String getCarId() {
            return carId;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getCarTypeImage() {
            return carTypeImage;
        }
    }

    public static class Record {
        private String title;
        private String className;
        private String score;

        public String getTitle() {
            return title;
        }

        public String getClassName() {
            return className;
        }

        public String getScore() {
            return score;
        }
    }

    public static class Share {
        private String title;
        private String content;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    public static EntryInfo parse(JSONObject json) {
        EntryInfo info = new EntryInfo();
        info.user = new User();
        info.user.avatar = json.optString("head_image");
        info.user.nickname = json.optString("name");
        info.user.score = json.optString("total_points");
        info.user.sex = json.optString("sex");
        JSONObject car = json.optJSONObject("car") == null ? new JSONObject() : json.optJSONObject("car");
        info.car = new Car();
        info.car.carId = car.optString("car_id");
        info.car.carName = car.optString("car_name");
        info.car.carImage = car.optString("car_image");
        info.car.carTypeImage = car.optString("car_type_image");
        info.records = new ArrayList<>();
        JSONArray entries = json.optJSONArray("entries");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject one = entries.optJSONObject(i) == null ? new JSONObject() : entries.optJSONObject(i);
            Record record = new Record();
            record.title = one.optString("title");
            record.className = one.optString("class_name");
            record.score = one.optString("score");
            info.records.add(record);
        }
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            info.share = new Share();
            info.share.title = share.optString("title");
            info.share.content = share.optString("content");
            info.share.image = share.optString("image");
            info.share.url = share.optString("url");
        }
        return info;
    }
}
