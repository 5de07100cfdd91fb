/*
 * Adds goods details and an int key to a Msg and writes them after the Msg part of the Parcel. The
 * static fields creator and CREATOR refer to one MsgConsultBeanCreator, and Android finds it by
 * the name CREATOR.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgConsultBean extends Msg {
	
	
    public int _id;
    
    
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String goodName;
    public String goodIcon; 
    public String goodPrice;
    public String goodOriginal;
    public String goodType;
    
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
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Msg data first, then _id and the five goods strings in this order; the creator must read
		// them back in the same sequence.
		super.writeToParcel(dest, flags);
		dest.writeInt(_id);
		dest.writeString(goodName);
		dest.writeString(goodIcon);
		dest.writeString(goodPrice);
		dest.writeString(goodOriginal);
		dest.writeString(goodType);
	}
	
	
	
	public static final Parcelable.Creator creator = new MsgConsultBeanCreator();

	/**
	 * Same object as creator; this field name is the one the Parcelable mechanism looks up by
	 * reflection.
	 */
	public static final Parcelable.Creator CREATOR = creator;

}
