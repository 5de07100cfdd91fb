/*
 * Serializable holder for a chosen city, its district, a lower-level district, its province and an
 * int type, exposed only through getters and setters so that the selection can be passed along in
 * serialized form.
 */
package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;

/**
 * 类描述:自定义的城市选择自定义Bean
 */
public class CitySelectReturnBean implements Serializable{

	/**
	 * A fixed id keeps the serialized form readable across builds; fields added or removed later
	 * are filled with defaults, not rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String Cityname;
	
	private String Districtid;
	
	private String Districtname;
	private String Cityid;
	private String provincename;
	private String provinceid;

	private String LowerDistrictname;
	private String LowerDistrictid;

	/**
	 * Package-private, so classes in this package can read or write it directly without going
	 * through the accessors.
	 */
	int type;

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}


	public  String getLowerDistrictname(){
		return  LowerDistrictname;
	}
	public  void setLowerDistrictname(String lowerDistrictname){
		LowerDistrictname = lowerDistrictname;
	}

	public  String getLowerDistrictid(){
		return  LowerDistrictid;
	}
	public  void setLowerDistrictid(String lowerDistrictid){
		LowerDistrictid = lowerDistrictid;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}



	/**
	 * @return Cityid
	 */
	public String getCityid() {
		return Cityid;
	}
	/**
	 * @param cityid Cityid
	 */
	public void setCityid(String cityid) {
		this.Cityid = cityid;
	}

	public CitySelectReturnBean() {
		super();
	}

	@Override
	public String toString() {
		// Includes only the city id and name and the district id and name; province, lower
		// district and type are left out of the text.
		return "DidiCityId [Cityid=" + Cityid + ", Cityname=" + Cityname
				+ ", Districtid=" + Districtid + ", Districtname="
				+ Districtname + "]";
	}


	/**
	 * @return Cityname
	 */
	public String getCityname() {
		return Cityname;
	}
	/**
	 * @param cityname Cityname
	 */
	public void setCityname(String cityname) {
		this.Cityname = cityname;
	}
	/**
	 * @return Districtid
	 */
	public String getDistrictid() {
		return Districtid;
	}
	/**
	 * @param districtid Districtid
	 */
	public void setDistrictid(String districtid) {
		this.Districtid = districtid;
	}
	/**
	 * @return Districtname
	 */
	public String getDistrictname() {
		return Districtname;
	}
	/**
	 * @param districtname Districtname
	 */
	public void setDistrictname(String districtname) {
		this.Districtname = districtname;
	}
	
	
	
	
}
