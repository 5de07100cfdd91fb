/*
 * Holds a product-consultation message: the Msg base data plus the product's name, icon, current
 * price, original price and type, all kept as strings. writeToParcel appends these after the
 * superclass data in a fixed order, and MsgConsultBeanCreator, held in CREATOR, must read them
 * back in that order.
 */
package com.qualarel.didi.client.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品咨询消息实体类
 * 
 * @package com.qualarel.didi.client.msgcenter 
 * @ClassName: MsgConsultBean 
 *
 */
public class MsgConsultBean extends Msg {
	public int _id;
	public String goodName;// 商品名称
	public String goodIcon;// 商品图标
	public String goodPrice;// 现价
	public String goodOriginal;// 原价
	public String goodType;// 商品类型type

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodIcon() {
		return goodIcon;
	}

	public void setGoodIcon(String goodIcon) {
		this.goodIcon = goodIcon;
	}

	public String getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}

	public String getGoodOriginal() {
		return goodOriginal;
	}

	public void setGoodOriginal(String goodOriginal) {
		this.goodOriginal = goodOriginal;
	}

	public String getGoodType() {
		return goodType;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	/**
	 * Leaves every field null or 0 until the setters fill them.
	 */
	public MsgConsultBean() {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order _id, name, icon, price, original price, type must match the reads on the
		// creator side.
		super.writeToParcel(parcel, flags);
		parcel.writeInt(_id);
		parcel.writeString(goodName);
		parcel.writeString(goodIcon);
		parcel.writeString(goodPrice);
		parcel.writeString(goodOriginal);
		parcel.writeString(goodType);

	}

	/**
	 * Both names refer to one creator instance; Android looks up the one named CREATOR.
	 */
	public static final Parcelable.Creator creator = new MsgConsultBeanCreator();
	public static final Parcelable.Creator CREATOR = creator;

}
