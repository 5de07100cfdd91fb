/*
 * Serializable data holder for one city: id, name, tag, short name, pinyin, first letter and a
 * district list. Because it is Serializable, it can be carried between screens as an Intent extra.
 */
package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable{

    private String  cityId;
    private String  cityName;
    private String  tag;
    private String shortName;
    private String pinyin;
    private String firstLetter;
    /**
     * Raw List: the element type is not fixed here, so callers cast what getDistricts returns.
     */
    private List districts;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // The text shows id, name, tag and districts only; shortName, pinyin and firstLetter are
        // left out.
        return "Citybenn [cityid=" + cityId
                + ", cityname=" + cityName + ", tag=" + tag
                + ", lDistrictbenns=" + districts + "]";
    }

    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public List getDistricts() {
        return districts;
    }

    public void setDistricts(List districts) {
        this.districts = districts;
    }
}
