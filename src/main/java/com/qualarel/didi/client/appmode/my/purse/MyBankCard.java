package com.qualarel.didi.client.appmode.my.purse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bound card from the "mycard" list, handed to DialogForBankList in the "bank" parcelable
 * extra. Fields as PersonBankList.PersonBankCard: bid, cid, icon, bankaccount, bankname,
 * accountname, isdefault, address.
 */
public class MyBankCard implements Parcelable {

	public static final Parcelable.Creator CREATOR = new MyBankCardCreator();

	private String bankCode;
	private String cardId;
	private String bankIconUrl;
	private String cardNumber;
	private String bankName;
	private String holderName;
	private String isDefault;
	private String subBankName;

	MyBankCard() {
	}

	MyBankCard(Parcel source) {
		bankCode = source.readString();
		cardId = source.readString();
		bankIconUrl = source.readString();
		cardNumber = source.readString();
		bankName = source.readString();
		holderName = source.readString();
		isDefault = source.readString();
		subBankName = source.readString();
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setSubBankName(String subBankName) {
		this.subBankName = subBankName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankCode);
		dest.writeString(cardId);
		dest.writeString(bankIconUrl);
		dest.writeString(cardNumber);
		dest.writeString(bankName);
		dest.writeString(holderName);
		dest.writeString(isDefault);
		dest.writeString(subBankName);
	}
}
