package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class CarBean implements java.io.Serializable {
    private String brandId;
    private String brandName;
    private String carId;
    private String carModelId;
    private String carTypeId;
    private String did;
    private String id;
    private String image;
    private String modelId;
    private String modelName;
    private String seriesName;
    private String styleName;
    private String typeName;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getDid() {
        return did;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getTypeName() {
        return typeName;
    }

    public static CarBean parse(JSONObject json) {
        CarBean bean = new CarBean();
        if (json == null) {
            return bean;
        }
        bean.brandId = json.optString("brand_id");
        bean.brandName = json.optString("brand_name");
        bean.carId = json.optString("car_id");
        bean.carModelId = json.optString("car_model_id");
        bean.carTypeId = json.optString("car_type_id");
        bean.did = json.optString("did");
        bean.id = json.optString("id");
        bean.image = json.optString("image");
        bean.modelId = json.optString("model_id");
        bean.modelName = json.optString("model_name");
        bean.seriesName = json.optString("series_name");
        bean.styleName = json.optString("style_name");
        bean.typeName = json.optString("type_name");
        return bean;
    }

    public static List<CarBean> parseList(JSONArray array) {
        List<CarBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
