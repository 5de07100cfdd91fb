/*
 * Parcelable value object carrying four strings about a car brand (name, logo URL, link URL and
 * description) so it can be passed between Android components. The fields are written and read
 * back in one fixed order.
 */
package com.qualarel.didi.client.appmode.carnival.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarLogo implements Parcelable{

	/**
	 * 车品牌名字
	 */
	private String brandName;
	/**
	 * 车品牌logo URL
	 */
	private String logoUrl;
	/**
	 * 跳转URL
	 */
	private String linkUrl;
	/**
	 * 描述
	 */
	private String description;
	
	
	public CarLogo() {
		super();
	}
	
	/**
	 * Reads the fields in the same order that writeToParcel writes them. Changing the order on
	 * only one side would put values in the wrong fields.
	 */
	protected CarLogo(Parcel in) {
		brandName = in.readString();
		logoUrl = in.readString();
		linkUrl = in.readString();
		description = in.readString();
	}
	
	/**
	 * Android looks up this static CREATOR by name to rebuild instances from a parcel.
	 */
	public static final Creator<CarLogo> CREATOR = new Creator<CarLogo>() {
		@Override
		public CarLogo[] newArray(int size) {
			return new CarLogo[size];
		}
		
		@Override
		public CarLogo createFromParcel(Parcel in) {
			return new CarLogo(in);
		}
	};
	
	
	public String getBrandName() {
		return brandName;
	}
	
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}
	
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(brandName);
		dest.writeString(logoUrl);
		dest.writeString(linkUrl);
		dest.writeString(description);
	}
}
