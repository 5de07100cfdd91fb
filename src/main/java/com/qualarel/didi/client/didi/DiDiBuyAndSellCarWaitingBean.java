/*
 * A Parcelable record of seven strings that describe a user and a demand entry. parseJson builds a
 * list of these records from a JSON response, and the Parcel methods pass them between Android
 * components. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.qualarel.didi.client.didi;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiBuyAndSellCarWaitingBean implements Parcelable {
	String userId;
	String demandId;
	String userName;
	String userIcon;
	String userType;
	String userCarDesc;
	String publishTime;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserCarDesc() {
		return userCarDesc;
	}

	public void setUserCarDesc(String userCarDesc) {
		this.userCarDesc = userCarDesc;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public DiDiBuyAndSellCarWaitingBean() {

	}

	/**
	 * Must read in exactly the order writeToParcel writes; a field added to one method must be
	 * added at the same position in the other.
	 */
	public DiDiBuyAndSellCarWaitingBean(Parcel source) {
		userId = source.readString();
		demandId = source.readString();
		userName = source.readString();
		userIcon = source.readString();
		userType = source.readString();
		userCarDesc = source.readString();
		publishTime = source.readString();
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(demandId);
		dest.writeString(userName);
		dest.writeString(userIcon);
		dest.writeString(userType);
		dest.writeString(userCarDesc);
		dest.writeString(publishTime);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<DiDiBuyAndSellCarWaitingBean> CREATOR = new Creator<DiDiBuyAndSellCarWaitingBean>() {

		@Override
		public DiDiBuyAndSellCarWaitingBean createFromParcel(Parcel source) {
			return new DiDiBuyAndSellCarWaitingBean(source);
		}

		@Override
		public DiDiBuyAndSellCarWaitingBean[] newArray(int size) {
			return new DiDiBuyAndSellCarWaitingBean[size];
		}
	};

	/**
	 * Expects an object whose "data" value is an array, and turns each element into a bean. If
	 * "data" is not an array, the list comes back empty. On a JSONException, such as a missing
	 * "data" key or malformed text, the list holds the beans parsed before the failure.
	 */
	public static ArrayList<DiDiBuyAndSellCarWaitingBean> parseJson( String jsonStr) {
		ArrayList<DiDiBuyAndSellCarWaitingBean> list = new ArrayList<>();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			if (jo.get("data") instanceof JSONArray) {
				JSONArray dataArray = jo.getJSONArray("data");
				for (int index = 0; index < dataArray.length(); index++) {
					JSONHelpUtil util = new JSONHelpUtil(dataArray.getJSONObject(index));
					DiDiBuyAndSellCarWaitingBean bean = new DiDiBuyAndSellCarWaitingBean();
					// The JSON key "did" maps to demandId and "id" maps to userId.
					bean.setDemandId(util.getString("did"));
					bean.setUserId(util.getString("id"));
					bean.setPublishTime(util.getString("releasetime"));
					bean.setUserIcon(util.getString("photo"));
					bean.setUserName(util.getString("name"));
					// The type value goes through StringHelpUtil.getIntString before it is stored.
					bean.setUserType(StringHelpUtil.getIntString(util.getString("type")));
					// Brand, model and detail are joined with no separator between them.
					bean.setUserCarDesc(util.getString("brand") + util.getString("model")
							+ util.getString("detail"));
					list.add(bean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
