/*
 * Models one card-wallet entry with its shop and coupon data, and sends the server calls about
 * such entries. Instance methods such as getList or getCoupon pass an endpoint, the caller's
 * parameter map and a dialog flag to the inherited request method. A Card built with an
 * IInfoReceive therefore works as a request sender. The static parsers turn a JSONHelpUtil
 * response into cards: getCarCenterInfo and getCardDetail build lists from the "data" array, while
 * receiveCardDetail fills an existing card from the "data" object. Cards move between Android
 * components as Parcelables, and writeToParcel and the Parcel constructor share one fixed field
 * order.
 */
package com.qualarel.didi.client.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field is a String except couponStatus, and the getters and setters run no checks, so null
 * values reach callers as they are.
 */
public class Card extends BaseRequestInterface implements Parcelable{

	private String shopIcon, shopName;
	private String shopDidiID;
	private String time;
	private String id;
	private String updatetime;
	/**
	 * coupon_state is filled as text from the detail response. couponStatus is a separate int, set
	 * only through setCouponStatus or a parcel, and neither one updates the other.
	 */
	private String coupon_state;

	private int couponStatus;

	/**
	 * The static parsers use this form because they only need a data holder, not a request sender.
	 */
	public Card() {
		super();
	}
	
	/**
	 * Use this form before calling the request methods below, so the base class holds the given
	 * IInfoReceive.
	 */
	public Card(IInfoReceive infoReceive) {
		super(infoReceive);
	}
	
	/**
	 * Reads 21 values in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side but not the other shifts every later value into the wrong
	 * field.
	 */
	public Card(Parcel source) {
		shopIcon = source.readString();
		shopName = source.readString();
		shopDidiID = source.readString();
		time = source.readString();
		// couponStatus is the only int in the sequence, read with readInt at the fifth position to
		// match writeInt.
		couponStatus = source.readInt();
		tagName = source.readString();
		couponNum = source.readString();
		tid = source.readString();
		lid = source.readString();
		title = source.readString();
		content = source.readString();
		mobile = source.readString();
		count = source.readString();
		isShield = source.readString();
		expireTime = source.readString();
		cardType = source.readString();
		showInfo = source.readString();
		receiveTime = source.readString();
		id = source.readString();
		updatetime = source.readString();
		coupon_state = source.readString();
	}

	private String tagName;
	private String couponNum;

	public String getShopIcon() {
		return shopIcon;
	}

	public void setShopIcon(String shopIconPath) {
		this.shopIcon = shopIconPath;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(int couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getShopDidiID() {
		return shopDidiID;
	}

	public void setShopDidiID(String shopDidiID) {
		this.shopDidiID = shopDidiID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}
	
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIsShield() {
		return isShield;
	}

	public void setIsShield(String isShield) {
		this.isShield = isShield;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	private String tid, lid;
	private String title, content;
	private String mobile;
	private String count;
	private String isShield;
	private String cardType;
	private String expireTime;

	public String getShowInfo() {
		return showInfo;
	}

	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}

	private String showInfo;

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	private String receiveTime;

	@Override
	public String toString() {
		// Used for logging only; nothing in this class parses this text back.
		return "Card [shopIcon=" + shopIcon + ", shopName=" + shopName + ", shopDidiID=" + shopDidiID + ", time=" + time + ", couponStatus=" + couponStatus 
				+ ", title=" + title + ", tagName=" + tagName + ", couponNum=" + couponNum + ", content=" + content + ", tid=" + tid + ", lid=" + lid 
				+ ", mobile=" + mobile + ", count=" + count + ", isShield=" + isShield + ", cardType=" + cardType + ", expireTime=" + expireTime 
				+ ", showInfo=" + showInfo + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and one int, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the contract with the Parcel constructor, so keep both
		// lists in step.
		dest.writeString(shopIcon);
		dest.writeString(shopName);
		dest.writeString(shopDidiID);
		dest.writeString(time);
		dest.writeInt(couponStatus);
		dest.writeString(tagName);
		dest.writeString(couponNum);
		dest.writeString(tid);
		dest.writeString(lid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(mobile);
		dest.writeString(count);
		dest.writeString(isShield);
		dest.writeString(expireTime);
		dest.writeString(cardType);
		dest.writeString(showInfo);
		dest.writeString(receiveTime);
		dest.writeString(id);
		dest.writeString(updatetime);
		dest.writeString(coupon_state);
	}
	
	/**
	 * Android uses this creator to rebuild cards from a parcel; newArray returns an array of the
	 * requested size with every slot null.
	 */
	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {

			@Override
			public Card createFromParcel(Parcel source) {
				return new Card(source);
			}

			@Override
			public Card[] newArray(int size) {
				return new Card[size];
			}
	};

	public void getList(Map<String, String> params,boolean showDialog)
	{
		// Each request method sends a fixed endpoint on the same server, the caller's map
		// unchanged and the dialog flag to the inherited request; this class adds no parameters of
		// its own.
		request("http://203.0.113.10:9997/api4/near/getList", params, showDialog);
	}
	
	public void getCardDetail(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getCardDetail", params, showDialog);
	}
	
	public void getMatchList(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getMatchList", params, showDialog);
	}
	
	public void getCoupon(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getCoupon", params, showDialog);
	}
	
	public void getHasCoupon(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getHasCoupon", params, showDialog);
	}
	
	public void showRecord(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/showRecord", params, showDialog);
	}
	
	public void shieldMessage(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/shieldMessage", params, showDialog);
	}
	
	public void getMerchantInfo(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getMerchantInfo", params, showDialog);
	}
	
	public void deleteCard(Map<String, String> params,boolean showDialog)
	{
		// The path called here is deleteRecord, not deleteCard.
		request("http://203.0.113.10:9997/api4/near/deleteRecord", params, showDialog);
	}
	
	public void getUnreadCount(Map<String, String> params,boolean showDialog)
	{
		request("http://203.0.113.10:9997/api4/near/getUnreadCount", params, showDialog);
	}
	
	/** 处理卡包列表返回的数据 */
	public static List<Card> getCarCenterInfo(JSONHelpUtil params) {
		List<Card> cardList = new ArrayList<Card>();
		// Expects the entries as an array under "data"; an empty array yields an empty list.
		JSONArray jsonArray = params.getJSONArray("data");
		Card cardinfo = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			// A fresh card is made for each element, so list entries share no state.
			cardinfo = new Card();
			try {
				JSONHelpUtil jsonObject = new JSONHelpUtil(
						jsonArray.getJSONObject(i));
				cardinfo.setTid(jsonObject.getString("tid"));
				cardinfo.setTagName(jsonObject.getString("tag_name"));
				cardinfo.setTitle(jsonObject.getString("title"));
				cardinfo.setCount(jsonObject.getString("count"));
				cardinfo.setIsShield(jsonObject.getString("is_shield"));
				// addtime goes into time, while updatetime is kept in its own field, so each list
				// entry carries both stamps.
				cardinfo.setTime(jsonObject.getString("addtime"));
				cardinfo.setUpdatetime(jsonObject.getString("updatetime"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The add runs outside the try. If getting the element or reading a key throws
			// JSONException, the card is still added with only the fields set before the failure,
			// and the list size stays equal to the array length.
			cardList.add(cardinfo);
		}
		return cardList;
	}

	/** 卡详情 */
	public static List<Card> getCardDetail(JSONHelpUtil params) {
		// Same pattern as getCarCenterInfo, but it reads lid, content, card_type, expire_time and
		// id instead of tid, count, is_shield and updatetime. It shares its name with the instance
		// request method, and the parameter types decide which one runs.
		List<Card> cardList = new ArrayList<Card>();
		JSONArray jsonArray = params.getJSONArray("data");
		Card cardinfo = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			cardinfo = new Card();
			try {
				JSONHelpUtil jsonObject = new JSONHelpUtil(jsonArray
						.getJSONObject(i));
				cardinfo.setLid(jsonObject.getString("lid"));
				cardinfo.setTagName(jsonObject.getString("tag_name"));
				cardinfo.setTitle(jsonObject.getString("title"));
				cardinfo.setContent(jsonObject.getString("content"));
				cardinfo.setTime(jsonObject.getString("addtime"));
				cardinfo.setCardType(jsonObject.getString("card_type"));
				cardinfo.setExpireTime(jsonObject.getString("expire_time"));
				cardinfo.setId(jsonObject.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// As in the list parser, a card that failed partway is still added, so callers may see
			// null fields.
			cardList.add(cardinfo);
		}
		return cardList;
	}
	
	public static Card receiveCardDetail(Card card,JSONHelpUtil params)
	{
		// Fills and returns the card it is given rather than a new one, and reads a single object
		// under "data" instead of an array. Fields it does not set, such as lid, title or content,
		// keep their earlier values. A card from getCardDetail can therefore be passed in to gain
		// shop details, but its expireTime is overwritten.
		JSONHelpUtil jsonObject = new JSONHelpUtil(params.getJSONObject("data"));
		// mid becomes the shop ID, businessname the shop name, photo the shop icon and info the
		// display text.
		card.setShopDidiID(jsonObject.getString("mid"));
		card.setShopName(jsonObject.getString("businessname"));
		card.setShopIcon(jsonObject.getString("photo"));
		card.setExpireTime(jsonObject.getString("expire_time"));
		card.setShowInfo(jsonObject.getString("info"));
		card.setCoupon_state(jsonObject.getString("coupon_state"));
		// get_time is stored as receiveTime, separate from time, which the list parsers fill from
		// addtime.
		card.setReceiveTime(jsonObject.getString("get_time"));
		return card;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCoupon_state() {
		// This text comes only from receiveCardDetail and is the last value written to and read
		// from the parcel.
		return coupon_state;
	}

	public void setCoupon_state(String coupon_state) {
		this.coupon_state = coupon_state;
	}

}
