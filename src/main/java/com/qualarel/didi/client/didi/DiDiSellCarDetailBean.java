/*
 * Holds the detail of a car offered for sale, adding seller-side car fields to those of
 * DiDiCarDetailBean. parseJson fills it from the "data" object of a server response. The Parcel
 * constructor and writeToParcel let it travel in Android parcels, reading and writing the same
 * fields in the same order after the superclass state.
 */
package com.qualarel.didi.client.didi;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiSellCarDetailBean extends DiDiCarDetailBean {
	/**
	 * Picture URLs of the car, kept in the order the server gives them; the detail screen shows at
	 * most the first two.
	 */
	ArrayList<String> OwnersCarDescUrl;
	String OwnersCarCardTime;
	String OwnersCarMileage;
	String OwnersCarAscription;
	String OwnersCarExpectprice;
	
	public DiDiSellCarDetailBean(){
		
	}
	
	/**
	 * Must read exactly the fields that writeToParcel writes, in the same order and after
	 * super(source). Otherwise every later value is read from the wrong position.
	 */
	public DiDiSellCarDetailBean(Parcel source) {
		super(source);
		OwnersCarDescUrl = new ArrayList<String>();
		// readStringList fills a list that must already exist, so a new one is created first.
		source.readStringList(OwnersCarDescUrl);
		OwnersCarCardTime = source.readString();
		OwnersCarMileage = source.readString();
		OwnersCarAscription = source.readString();
		OwnersCarExpectprice = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringList(OwnersCarDescUrl);
		dest.writeString(OwnersCarCardTime);
		dest.writeString(OwnersCarMileage);
		dest.writeString(OwnersCarAscription);
		dest.writeString(OwnersCarExpectprice);
	}

	public ArrayList<String> getOwnersCarDescUrl() {
		return OwnersCarDescUrl;
	}

	public void setOwnersCarDescUrl(ArrayList<String> ownersCarDescUrl) {
		OwnersCarDescUrl = ownersCarDescUrl;
	}

	public String getOwnersCarCardTime() {
		return OwnersCarCardTime;
	}

	public void setOwnersCarCardTime(String ownersCarCardTime) {
		OwnersCarCardTime = ownersCarCardTime;
	}

	public String getOwnersCarMileage() {
		return OwnersCarMileage;
	}

	public void setOwnersCarMileage(String ownersCarMileage) {
		OwnersCarMileage = ownersCarMileage;
	}

	public String getOwnersCarExpectprice() {
		return OwnersCarExpectprice;
	}

	public void setOwnersCarExpectprice(String ownersCarExpectprice) {
		OwnersCarExpectprice = ownersCarExpectprice;
	}

	public String getOwnersCarAscription() {
		return OwnersCarAscription;
	}

	public void setOwnersCarAscription(String ownersCarAscription) {
		OwnersCarAscription = ownersCarAscription;
	}
	
	/**
	 * Returns null when the response has no readable "data" object. If a JSONException is thrown
	 * after the bean is created, the partly filled bean is returned instead.
	 */
	public static DiDiSellCarDetailBean parseJson(JSONObject jo){
		DiDiSellCarDetailBean bean = null;
		try {
			JSONHelpUtil util = new JSONHelpUtil(jo.getJSONObject("data"));
		
			// Each field comes from a fixed key of "data". Model and detail are joined with no
			// separator, so model "A" and detail "B" give "AB".
			bean = new DiDiSellCarDetailBean();
			//车子登记时间
			bean.setOwnersCarCardTime(util.getString("regdate"));
			//车主备注
			bean.setRemarkDesc(util.getString("remark"));
			//车子行驶里程
			bean.setOwnersCarMileage(util.getString("mileage"));
			//车型和车型描述
			bean.setIntentModelDesc(util.getString("model") + util.getString("detail"));
			//车主所在城市
			bean.setOwnersCarAscription(util.getString("city"));
			//车主期望价格
			bean.setOwnersCarExpectprice(util.getString("budget"));
			//车子描述图片地址
			ArrayList<String> desUrl = new ArrayList<String>();
			// The image value is a comma-separated list, so "a,b,c" becomes three entries kept in
			// order.
			String[] images = util.getString("image").split(",");
			for(int i = 0;i<images.length;i++){
				desUrl.add(images[i]);
			}
			bean.setOwnersCarDescUrl(desUrl);
			//车主用户头像地址url
			bean.setOwnerLogoUrl(util.getString("photo"));
			//车主用户名称
			bean.setOWnerUserName(util.getString("nickname"));
			//车主用户uid
			bean.setOWnerUsrId(util.getString("userid"));
			//车主用户电话
			bean.setOwnerUserMobile(util.getString("mobile"));
			//语音文件
			bean.setVoiceRemark(util.getString("voice"));
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor so the field
	 * order stays in one place.
	 */
	public static final Parcelable.Creator<DiDiSellCarDetailBean> CREATOR = new Parcelable.Creator<DiDiSellCarDetailBean>() {

		@Override
		public DiDiSellCarDetailBean createFromParcel(Parcel source) {
			return new DiDiSellCarDetailBean(source);
		}

		@Override
		public DiDiSellCarDetailBean[] newArray(int size) {
			return new DiDiSellCarDetailBean[size];
		}
	};

}
