/*
 * Rebuilds RequestmentMsgBean.Merchant objects from a Parcel, which lets a list of merchants be
 * unmarshalled inside a demand message. createFromParcel and newArray forward to readFromParcel
 * and createArray.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean.Merchant;

final class RequestmentMerchantCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Merchant readFromParcel(Parcel source){
		// Positional reads: merchantId, status2 and level are ints and every other field is a
		// string, in exactly the order the merchant is written. Turning a readInt into a
		// readString, or the reverse, corrupts every field after it.
		Merchant merchant=new Merchant();
		merchant.setMerchantId(source.readInt());
		merchant.setMerchantLogo(source.readString());
		merchant.setStatus2(source.readInt());
		merchant.setPhone(source.readString());
		merchant.setEmail(source.readString());
		merchant.setAddress(source.readString());
		merchant.setCity2(source.readString());
		merchant.setDistrict(source.readString());
		
		merchant.setLatitude2(source.readString());
		merchant.setLongitude2(source.readString());
		merchant.setRemark2(source.readString());
		merchant.setUrl(source.readString());
		merchant.setLevel(source.readInt());
		
		merchant.setName(source.readString());
		merchant.setShopName(source.readString());
		merchant.setRating(source.readString());
		merchant.setPrice(source.readString());
		merchant.setCount(source.readString());
		merchant.setScore(source.readString());
		merchant.setIcon2(source.readString());
		merchant.setMid(source.readString());
		merchant.setDid(source.readString());
		
		return merchant;
	}
	

	public Merchant[] createArray(int size){
		return new Merchant[size];
	}
}
