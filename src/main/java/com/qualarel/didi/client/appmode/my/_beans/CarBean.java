package com.qualarel.didi.client.appmode.my._beans;

public class CarBean {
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
}
