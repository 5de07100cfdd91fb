/*
 * Holds a logged-in member's profile, mostly as string fields, and parseFromJson fills it from a
 * login reply. The parser reads top-level keys, a nested "bind" object for the linked QQ, Weibo
 * and WeChat ids, and an optional "defaultaddress" object that it turns into an AddressInfo. The
 * balances, freeze amounts, sex and rank id pass through StringUtils2.defaultZero, and two
 * "1"-flag strings become Booleans. clone makes a shallow copy, and the alias getters at the end
 * expose the same fields under other names.
 */
package com.qualarel.didi.client.common.login;

import java.io.Serializable;

import org.json.JSONObject;

import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.StringUtils2;

public class MemberModel implements Serializable, Cloneable {
	/**
	 * Null until set; parseFromJson sets it true only when "binding" equals "1".
	 */
	private Boolean isBindCard;
	/**
	 * Set from "paymentpwd", and true only for the exact string "1".
	 */
	private Boolean isSetWalletPsw;
	private String rankname;

	/**
	 * Not filled by parseFromJson; handleLoginResult copies type and openid from the social-login
	 * flow.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String id;
	public String userId;
	public String mobile;
	public String sex;
	public String nickName;
	public String photo;
	public String brandId;
	public String brandname;
	public String modelId;
	public String modelName;
	public String detailId;
	public String detailName;
	public String balance; // 现金余额
	public String freezeBalance; // 冻结余额
	public String mt;
	public String freezeMt;
	public String rankId;
	public String collect; // 关注 收藏
	/**
	 * toString prints this as *** when it is non-null, so the debug log of the member does not
	 * show the token.
	 */
	public String loginToken;
	public String yanCode;
	public String isreg;
	/**
	 * Has only a setter under this name; getShopStatus reads it.
	 */
	private String boss;
	public String state;
	private String link;
	private String needknow;
	private String qid;
	public String type;
	public String openid;
	/**
	 * Stays null unless the reply carries a non-empty defaultaddress object.
	 */
	private AddressInfo bean;	          //默认收货地址

	/**
	 * These three come from the nested bind object, not from the top level of the reply.
	 */
	private String qq;
	private String sina;
	private String wechat;
	
	public void setIsreg(String isreg) {
		this.isreg = isreg;
	}

	public String getYanCode() {
		return yanCode;
	}

	public void setYanCode(String yanCode) {
		this.yanCode = yanCode;
	}

	

	

	public MemberModel() {

	}

  
	

	public String getQq() {
		return qq;
	}





	public void setQq(String qq) {
		this.qq = qq;
	}





	public String getSina() {
		return sina;
	}





	public void setSina(String sina) {
		this.sina = sina;
	}





	public String getWechat() {
		return wechat;
	}





	public void setWechat(String wechat) {
		this.wechat = wechat;
	}





	public Boolean getIsBindCard() {
		return isBindCard;
	}




	public void setIsBindCard(Boolean isBindCard) {
		this.isBindCard = isBindCard;
	}




	public Boolean getIsSetWalletPsw() {
		return isSetWalletPsw;
	}
	public String getRankname() {
		return rankname;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
	}


	public void setIsSetWalletPsw(Boolean isSetWalletPsw) {
		this.isSetWalletPsw = isSetWalletPsw;
	}




	/**
	 * 必须实现Cloneable接口
	 * 
	 */

	@Override
	public Object clone() {
		MemberModel member = null;
		try {
			// Object.clone copies each field reference, so the copy shares the same AddressInfo.
			// Because the class implements Cloneable, the catch is not reached in practice, and if
			// it were, null would be returned.
			member = (MemberModel) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return member;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * 获取呢称
	 * 
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置呢称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setFreezeBalance(String freezeBalance) {
		this.freezeBalance = freezeBalance;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public void setFreezeMt(String freezeMt) {
		this.freezeMt = freezeMt;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setBoss(String boss) {
		this.boss = boss;
	}

	public void setBean(AddressInfo bean) {
		this.bean = bean;
	}


	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setNeedknow(String needknow) {
		this.needknow = needknow;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}




	@Override
	public String toString() {
		// Lists every field, but shows loginToken as *** when present and as null otherwise.
		return "MemberModel [id=" + id + ", userId=" + userId + ", mobile="
				+ mobile + ", sex=" + sex + ", nickName=" + nickName
				+ ", photo=" + photo + ", brandId=" + brandId + ", brandname="
				+ brandname + ", modelId=" + modelId + ", modelName="
				+ modelName + ", detailId=" + detailId + ", detailName="
				+ detailName + ", balance=" + balance + ", freezeBalance="
				+ freezeBalance + ", mt=" + mt + ", freezeMt=" + freezeMt
				+ ", rankId=" + rankId + ", collect=" + collect
				+ ", loginToken=" + (loginToken != null ? "***" : null)
				+ ", yanCode=" + yanCode
				+ ", isreg=" + isreg + ", state=" + state + ", link=" + link
				+ ", needknow=" + needknow + ", qid=" + qid + ", rankname="
				+ rankname + ", type=" + type + ", openid=" + openid
				+ ", isSetWalletPsw=" + isSetWalletPsw + ", isBindCard="
				+ isBindCard + ", bean=" + bean + ", qq=" + qq + ", sina="
				+ sina + ", wechat=" + wechat + "]";
	}





	
	/**
	 * Fields such as state, yanCode, type and openid are not read here and stay null for the
	 * caller to set.
	 */
	public static MemberModel parseFromJson(JSONObject json) {
		Logger.logDebug("MemberModel", "解析json数据");
		MemberModel member = new MemberModel();  

		JsonWrapper jw = new JsonWrapper(json);
		
		// The linked social ids sit in a nested object keyed "bind".
		JSONObject bind = jw.getObject("bind");
		
		JsonWrapper bindJW = new JsonWrapper(bind);
		
		member.setQq(bindJW.getString("qq"));
		member.setSina(bindJW.getString("sina"));
		member.setWechat(bindJW.getString("wechat"));
		
		member.setId(jw.getString("id"));
		member.setUserId(jw.getString("userid"));
		member.setMobile(jw.getString("mobile"));
		// Sex, the balance and freeze amounts, and rank id go through StringUtils2.defaultZero;
		// the other strings are stored as read.
		member.setSex(StringUtils2.defaultZero(jw.getString("sex")));
		member.setNickName(jw.getString("nickname"));
		member.setPhoto(jw.getString("photo"));
		member.setBrandId(jw.getString("brandid"));
		member.setBrandname(jw.getString("brandname"));
		member.setModelId(jw.getString("modelid"));
		member.setModelName(jw.getString("modelname"));
		member.setDetailId(jw.getString("detailid"));
		member.setDetailName(jw.getString("detailname"));
		member.setRankname(jw.getString("rankname"));
		member.setBalance(StringUtils2
				.defaultZero(jw.getString("balance")));
		member.setFreezeBalance(StringUtils2.defaultZero(jw
				.getString("freezebalance")));
		member.setMt(StringUtils2.defaultZero(jw
				.getString("mt")));
		member.setFreezeMt(StringUtils2.defaultZero(jw
				.getString("freezemt")));
		member.setRankId(StringUtils2.defaultZero(jw.getString("rankid")));
		member.setCollect(jw.getString("collect"));
		member.setLoginToken(jw.getString("logintoken"));
		member.setIsreg(jw.getString("isreg"));
		member.setBoss(jw.getString("boss"));
		// Only the exact string "1" marks a payment password as set; "0", "true" or any other
		// value gives false.
		if (jw.getString("paymentpwd").equals("1")) {
			member.setIsSetWalletPsw(true);
		} else {
			member.setIsSetWalletPsw(false);
		}
		// A bound card follows the same rule, with the constant written first.
		if ("1".equals(jw.getString("binding"))) {
			member.setIsBindCard(true);
		} else {
			member.setIsBindCard(false);
		}
		
		member.setLink(jw.getString("link"));
		member.setNeedknow(jw.getString("needknow"));
		member.setQid(jw.getString("qid"));

		JSONObject bean = jw.getObject("defaultaddress");
		// An absent or empty address object leaves bean null.
		if (bean != null && bean.length() != 0) {
			JsonWrapper address = new JsonWrapper(bean);
			// The region text joins the province, city and area names with no separator, so "A" +
			// "B" + "C" gives "ABC"; the three codes are passed separately after it.
			AddressInfo addressInfo = new AddressInfo(
					address.getString("accept_name"),
					address.getString("address"), address.getString("mobile"),
					address.getString("zip"), address.getInt("default"),
					address.getString("id"),
					address.getString("provincename")
							+ address.getString("cityname")
							+ address.getString("areaname"),
					address.getString("province"), address.getString("city"),
					address.getString("area"));
			member.setBean(addressInfo);
		}
		
		
		Logger.logDebug("MemberModel", member.toString());
		return member;

	}

	// Other names the callers use for the fields above.
	public String getHeadImage() { return photo; }
	/**
	 * Each alias returns the same field as a named getter, so a change to a field shows through
	 * every alias; for example, getHeadImage, getAvatar, getAvatarUrl and getUserLogo all return
	 * photo.
	 */
	public String getAvatar() { return photo; }
	public String getAvatarUrl() { return photo; }
	public String getUserLogo() { return photo; }
	public String getToken() { return loginToken; }
	public String getMemberId() { return userId; }
	public String getMid() { return userId; }
	public String getNickname() { return nickName; }
	public String getUserName() { return nickName; }
	public String getPhone() { return mobile; }
	public String getSexCode() { return sex; }
	public String getBrandName() { return brandname; }
	public String getCarBrand() { return brandname; }
	public String getCarSeries() { return modelName; }
	public String getCarModel() { return detailName; }
	public String getMemberLevel() { return rankId; }
	public String getLevelCode() { return rankId; }
	public String getLevelName() { return rankname; }
	public String getCashBalance() { return balance; }
	public String getPointsBalance() { return mt; }
	public String getShopStatus() { return boss; }
	public String getShareUrl() { return link; }
	public String getQuestionId() { return qid; }
	public String getSecurityQuestionId() { return qid; }
	/**
	 * These return false when the Boolean is null, where getIsSetWalletPsw would return null.
	 */
	public boolean hasPayPassword() { return Boolean.TRUE.equals(isSetWalletPsw); }
	public boolean isPayPasswordSet() { return Boolean.TRUE.equals(isSetWalletPsw); }
	/**
	 * Autoboxes into the same field that setIsSetWalletPsw writes.
	 */
	public void setPayPasswordSet(boolean set) { isSetWalletPsw = set; }
	public boolean isBankCardBound() { return Boolean.TRUE.equals(isBindCard); }
	/**
	 * The open-id aliases read and write the qq, wechat and sina fields, and both the Weibo and
	 * Sina names map to sina.
	 */
	public String getQqOpenId() { return qq; }
	public void setQqOpenId(String qq) { this.qq = qq; }
	public String getWechatOpenId() { return wechat; }
	public void setWechatOpenId(String wechat) { this.wechat = wechat; }
	public String getWeiboOpenId() { return sina; }
	public void setWeiboOpenId(String sina) { this.sina = sina; }
	public String getSinaOpenId() { return sina; }
	public void setSinaOpenId(String sina) { this.sina = sina; }
}
