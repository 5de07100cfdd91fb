/*
 * Holds the chosen car as strings, from logo and brand down to model and car detail. It is
 * Serializable so the listeners can put it in the result intent under result_key.
 */
package com.qualarel.didi.client.common.modelselection;

import java.io.Serializable;

public class SelectCarInfo implements Serializable {
    /**
     * Every field starts as an empty string, so a level left unset reads as "" rather than null;
     * the listeners also write "" to clear a level.
     */
    private String id = "";
    private String logo = "";
    private String brandId = "";
    private String brandName = "";
    private String modelId = "";
    private String modelName = "";
    private String detailId = "";
    private String detailName = "";
    /**
     * This flag is not included in toString.
     */
    private boolean unlimited = false;

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    @Override
    public String toString() {
        // Lists every string field in declaration order.
        return "SelectCarInfo [id=" + id + ", logo=" + logo + ", brandId="
                + brandId + ", brandName=" + brandName + ", modelId="
                + modelId + ", modelName=" + modelName + ", detailId="
                + detailId + ", detailName=" + detailName + "]";
    }

}
