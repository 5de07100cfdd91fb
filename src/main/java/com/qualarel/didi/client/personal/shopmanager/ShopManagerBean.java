/*
 * Holds one shop's ten text fields: id, logo, name, follower count, order count, income, phone,
 * description, url and billboard. fromResponse builds a bean from a JsonHelper response, and the
 * Parcelable methods let the bean travel between activities in Intent extras. The Parcel
 * constructor must read the fields in exactly the order that writeToParcel writes them.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.JsonHelper;

public class ShopManagerBean implements Parcelable{
	private String id;
	private String logo;
	private String name;
	/**
	 * The count and income fields are kept as strings and are shown as they are, with no number
	 * parsing anywhere in this class.
	 */
	private String focus;
	private String orderNum;
	private String income;
	private String telephone;
	private String description;
	private String url;
	private String billboard;

	//广告语
	public String getBillboard() {
		return billboard;
	}

	public void setBillboard(String billboard) {
		this.billboard = billboard;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public ShopManagerBean() {
		super();
	}

	/**
	 * The read order here mirrors writeToParcel. A new field must go at the same position in both
	 * methods, or every later field is read into the wrong member.
	 */
	protected ShopManagerBean(Parcel in) {
		this.id = in.readString();
		this.logo = in.readString();
		this.name = in.readString();
		this.focus = in.readString();
		this.orderNum = in.readString();
		this.income = in.readString();
		this.telephone = in.readString();
		this.description = in.readString();
		this.url = in.readString();
		this.billboard = in.readString();
	}

	/**
	 * Each JSON key has the same name as its field, except "ordernum", which fills orderNum.
	 */
	public static ShopManagerBean fromResponse(JsonHelper json) {
		ShopManagerBean bean = new ShopManagerBean();
		bean.setLogo(json.getString("logo"));
		bean.setFocus(json.getString("focus"));
		bean.setId(json.getString("id"));
		bean.setIncome(json.getString("income"));
		bean.setOrderNum(json.getString("ordernum"));
		bean.setName(json.getString("name"));
		bean.setTelephone(json.getString("telephone"));
		bean.setDescription(json.getString("description"));
		bean.setUrl(json.getString("url"));
		bean.setBillboard(json.getString("billboard"));
		return bean;
	}
	@Override
	public int describeContents() {
		// 0 tells Android that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.logo);
		dest.writeString(this.name);
		dest.writeString(this.focus);
		dest.writeString(this.orderNum);
		dest.writeString(this.income);
		dest.writeString(this.telephone);
		dest.writeString(this.description);
		dest.writeString(this.url);
		dest.writeString(this.billboard);
	}

	/**
	 * The system uses this to rebuild the bean from a Parcel, through the protected constructor,
	 * for example when reading the "brandid" extra.
	 */
	public static final Creator CREATOR = new Creator() {
		public ShopManagerBean createFromParcel(Parcel source) {
			return new ShopManagerBean(source);
		}

		public ShopManagerBean[] newArray(int size) {
			return new ShopManagerBean[size];
		}
	};
}
