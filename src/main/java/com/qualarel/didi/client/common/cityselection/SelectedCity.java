/*
 * Serializable record of one chosen city, with room for district, province, postal-code and
 * phone-code details. CityItemClickListener2 builds one per picked city, filling only the id, name
 * and selected flag, and compares entries by getCityName.
 */
package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;

public class SelectedCity implements Serializable{
    private String 	cityId;
    private String cityName;
    /**
     * Package-private, unlike the other fields; the picker sets it to 1 for each city it adds.
     */
    int selected;
    private String districtId;
    private String districtName;
    private String provinceId;
    private String provinceName;
    private String postalCode;
    private String phoneCode;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // Reports city and district fields only; province, postal code, phone code and selected
        // are not included.
        return "DidiCityId [Cityid=" + cityId
                + ", Cityname=" + cityName + ", Districtid="
                + districtId + ", Districtname=" + districtName + "]";
    }
    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
