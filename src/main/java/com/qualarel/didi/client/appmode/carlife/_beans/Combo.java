package com.qualarel.didi.client.appmode.carlife._beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service package a red packet can be used for: id, name and status ("1" is usable).
 */
public class Combo implements Parcelable {
	private String id;
	private String name;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Combo() {

	}

	public static final Parcelable.Creator CREATOR = new ComboCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public Combo(Parcel in) {
		id = in.readString();
		name = in.readString();
		status = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(status);
	}
}
