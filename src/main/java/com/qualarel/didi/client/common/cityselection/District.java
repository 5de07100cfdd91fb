/*
 * Serializable value for one district: an id and a name read from the city JSON, plus an item list
 * that ProvinceItemClickListener checks to decide whether a further level is shown; KeyValue is a
 * plain serializable key and value pair.
 */
package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;
import java.util.ArrayList;

public class District implements Serializable {
	/**
	 * districtid	是	string		区县id	
	districtname	是	string		区县名称
	 */
	private String districtId;
	private String districtName;
	
	/**
	 * Unlike the district list in City, this has no default and stays null until setItems is
	 * called.
	 */
	private ArrayList items;

	
	public String getDistrictId() {
		return districtId;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	@Override
	public String toString() {
		return "Districtbenn [districtid=" + districtId + ", districtname="
				+ districtName + "]";
	}
	
	
	public static class KeyValue implements Serializable{
		private String key;
		private String value;
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
