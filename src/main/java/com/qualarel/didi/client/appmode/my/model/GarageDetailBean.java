package com.qualarel.didi.client.appmode.my.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
/**
 * A garage car's form: owner, plate, frame and engine numbers, city and picture.
 */
public class GarageDetailBean {
    private String carNum;
    private String carNumber;
    private String carType;
    private String cityId;
    private String cityName;
    private String classNo;
    private String engineNo;
    private String frameNo;
    private String imageUrl;
    private String message;
    private String ownerName;

    public String getCarNum() {
        return carNum;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getClassNo() {
        return classNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public static GarageDetailBean parse(JSONObject json) {
        GarageDetailBean bean = new GarageDetailBean();
        if (json == null) {
            return bean;
        }
        bean.carNum = json.optString("car_num");
        bean.carNumber = json.optString("car_number");
        bean.carType = json.optString("car_type");
        bean.cityId = json.optString("city_id");
        bean.cityName = json.optString("city_name");
        bean.classNo = json.optString("class_no");
        bean.engineNo = json.optString("engine_no");
        bean.frameNo = json.optString("frame_no");
        bean.imageUrl = json.optString("image_url");
        bean.message = json.optString("message");
        bean.ownerName = json.optString("owner_name");
        return bean;
    }

    public static List<GarageDetailBean> parseList(JSONArray array) {
        List<GarageDetailBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
