/*
 * Mutable holder for a city's name, pinyin, id, label, extra text and district list; name, pinyin
 * and sortIndex are also public, and toString prints name, pinyin, id and districts.
 */
package com.qualarel.didi.client.common.cityselection;

import java.util.ArrayList;
import java.util.List;

public class City {

	public String name;
	// 拼音
	public String pinyin;
	public int sortIndex;
	private String label;
	private String extra;
	/**
	 * Starts as an empty list, so getDistricts returns null only after setDistricts is given null.
	 */
	private List districts = new ArrayList<>();
	//cityId
	private String cityId;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List getDistricts() {
		return districts;
	}

	public void setDistricts(List districts) {
		this.districts = districts;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "City [name=" + name + ", pinyi=" + pinyin + ", cityid="
				+ cityId + ", lDistrictbenns=" + districts + "]";
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
