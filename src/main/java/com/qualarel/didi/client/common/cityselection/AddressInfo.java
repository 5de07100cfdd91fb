package com.qualarel.didi.client.common.cityselection;

import java.io.Serializable;

/**
 * 类功能： 复杂数据对象【收货地址信息】
 */
public class AddressInfo implements Serializable{

	/**Id	是		地址Id			*/
	private String id;
	
	/**contact	是	String		收货人名称	*/
	private String contact;
	
	/**mobile	是	String		收货人电话	*/
	private String mobile;
	
	/**code	是	String		邮编			*/
	private String code;
	
	/**CityName	是	String		所在城市		*/
	private String cityLabel;

	/**addr	是	String		街道地址		*/
	private String address;

	/**detailAddr	是	String		详细地址		*/
	private String detail;

	/**default_id	是	String		是否默认地址	*/
	private String defaultId;

	/**provice_id	是	String		省份id		*/
	private String proviceId;

	/**city_id	是	String		城市id		*/
	private String cityId;

	/**area_id	是	String		城区id		*/
	private String areaId;

	/**provice_name	是	String	   省份名称		*/
	private String proviceName;

	/**city_name	是	String		城市名称		*/
	private String cityName;

	/**area_name	是	String	   城区名称		*/
	private String areaName;
	
	/**
	 * Selection state shown only through toString (as isChoose). A new address starts unchosen and
	 * enabled.
	 */
	private boolean chosen = false;
	private boolean enabled = true;
	
	public AddressInfo() {
	}

	public AddressInfo(String contact, String address, String mobile, String code, int defaultId, String id,
			String cityLabel, String proviceId, String cityId, String areaId) {
		this.contact = contact;
		this.address = address;
		this.mobile = mobile;
		this.code = code;
		this.defaultId = String.valueOf(defaultId);
		this.id = id;
		this.cityLabel = cityLabel;
		this.proviceId = proviceId;
		this.cityId = cityId;
		this.areaId = areaId;
	}

	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDefaultId() {
		return defaultId;
	}
	public void setDefaultId(String defaultId) {
		this.defaultId = defaultId;
	}
	public String getProviceId() {
		return proviceId;
	}
	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getProviceName() {
		return proviceName;
	}
	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Must hash exactly the fields equals compares (proviceId, proviceName). Adding a field to one
	 * without the other breaks HashMap and HashSet lookups.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((proviceId == null) ? 0 : proviceId.hashCode());
        result = prime * result + ((proviceName == null)?0:proviceName.hashCode());
        
		return result;
	}

    /**
     * Null-safe equality on province id and name only. Contact, mobile and street fields are
     * ignored, so a set of these keeps one address per province.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        // Safe cast: the getClass check above rules out subclasses and other types.
        AddressInfo other = (AddressInfo) obj;
        if (proviceId == null) {
            if (other.proviceId != null) {
                return false;
            }
        } else if (!proviceId.equals(other.proviceId)) {
            return false;
        }
        if (proviceName == null) {
            if (other.proviceName != null) {
                return false;
            }
        } else if (!proviceName.equals(other.proviceName)) {
            return false;
        }

        return true;
    }


	/**
	 * Debug text covering every field, including code and cityLabel, which have no getter here.
	 */
	@Override
	public String toString() {
		return "AddressInfo [id=" + id
				+ ", contact=" + contact + ", mobile=" + mobile + ", code="
				+ code + ", cityname=" + cityLabel + ", address=" + address
				+ ", detail=" + detail + ", default_id="
				+ defaultId + ", provice_id=" + proviceId + ", city_id=" + cityId
				+ ", area_id=" + areaId + ", provice_name=" + proviceName
				+ ", city_name=" + cityName + ", area_name=" + areaName
				+ ", isChoose=" + chosen + "]";
	}

	// Other names the callers use for the fields above.
	public String getAddressId() { return id; }
	public String getName() { return contact; }
	public void setName(String name) { this.contact = name; }
	public String getConsignee() { return contact; }
	public String getPhone() { return mobile; }
	public String getProvince() { return proviceName; }
	public String getProvinceName() { return proviceName; }
	public String getProvinceId() { return proviceId; }
	public String getCity() { return cityName; }
	public String getDistrict() { return areaName; }
	public String getDistrictName() { return areaName; }
	public String getDistrictId() { return areaId; }
	public String getAddressDetail() { return detail; }

	/** 活动场地名称 */
	private String siteName;

	public String getSiteName() { return siteName; }
	public void setSiteName(String siteName) { this.siteName = siteName; }

	/** 场地的最低价、最高价和所属商家id */
	private String minPrice;
	private String maxPrice;
	private String merchantId;

	public String getMinPrice() { return minPrice; }
	public String getMaxPrice() { return maxPrice; }
	public String getMerchantId() { return merchantId; }
	public void setMinPrice(String minPrice) { this.minPrice = minPrice; }
	public void setMaxPrice(String maxPrice) { this.maxPrice = maxPrice; }
	public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
}
