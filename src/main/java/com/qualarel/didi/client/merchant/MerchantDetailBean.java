/*
 * Holds one merchant's detail record parsed from a JSON object, with nested score, combo, service
 * and comment types. getMerchantDetail wraps the object in JSONHelpUtil and copies the top-level
 * strings. It then fills the image list, the score, the combo list and the comment list in that
 * order, passing many numeric-looking values through StringHelpUtil.getIntString. One try block
 * covers all of these steps, so a failure at any step stops parsing and returns the bean as filled
 * so far. Callers should expect the later fields, especially the lists, to be null after bad
 * input.
 */
package com.qualarel.didi.client.merchant;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain data holder; the public fields and the matching getters and setters reach the same values,
 * so both access paths see the same state.
 */
public class MerchantDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id; // ID
	public String mid; // MID
	public String mobile; // 手机
	public String merchantPhoto; // 商家图片
	public String businessname; // 商家名称
	public String city; // 所属城市
	public String address; // 商家地址
	public String intro; // 简介
	public String merchantrank; // 评分
	public String reglongitude; // 经度
	public String reglatitude; // 纬度
	public String auth; // 是否认证
	/**
	 * Starts as "1", but getMerchantDetail overwrites it once parsing reaches the "isenterprise"
	 * key. The default survives only if parsing stops earlier or the bean is filled by hand.
	 */
	public String isenterprise = "1"; // 是否企业认证
	public String isVip;
	public String seller_id;
	public String ordernum;
	public String iscollect;// 是否收藏

	/**
	 * Null until getMerchantDetail gets past the "image" array; after that it holds only entries
	 * that are neither empty nor the text "null".
	 */
	public List<String> imageList;
	public String commentCount;
	public String commentGood;
	public String commentMedium;
	public String commentBad;
	public String commentImage;

	/**
	 * Stays null when the "score" object is missing or unreadable, because the exception skips
	 * setScore.
	 */
	public Score score;

	public List<Service> serviceList;

	/**
	 * Set only after every combo element parses; one bad element leaves it null.
	 */
	public List<Combo> comboList;

	/**
	 * Set only after the whole "comment" array parses, so one broken comment leaves the list null
	 * rather than partly filled.
	 */
	public List<MerchantComment> commentList;

	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMerchantPhoto() {
		return merchantPhoto;
	}

	public void setMerchantPhoto(String merchantPhoto) {
		this.merchantPhoto = merchantPhoto;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getMerchantrank() {
		return merchantrank;
	}

	public void setMerchantrank(String merchantrank) {
		this.merchantrank = merchantrank;
	}

	public String getReglongitude() {
		return reglongitude;
	}

	public void setReglongitude(String reglongitude) {
		this.reglongitude = reglongitude;
	}

	public String getReglatitude() {
		return reglatitude;
	}

	public void setReglatitude(String reglatitude) {
		this.reglatitude = reglatitude;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getIsenterprise() {
		return isenterprise;
	}

	public void setIsenterprise(String isenterprise) {
		this.isenterprise = isenterprise;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentGood() {
		return commentGood;
	}

	public void setCommentGood(String commentGood) {
		this.commentGood = commentGood;
	}

	public String getCommentMedium() {
		return commentMedium;
	}

	public void setCommentMedium(String commentMedium) {
		this.commentMedium = commentMedium;
	}

	public String getCommentBad() {
		return commentBad;
	}

	public void setCommentBad(String commentBad) {
		this.commentBad = commentBad;
	}

	public String getCommentImage() {
		return commentImage;
	}

	public void setCommentImage(String commentImage) {
		this.commentImage = commentImage;
	}

	public Score getScore() {
		return score;
	}

	public void setScore(Score score) {
		this.score = score;
	}

	public List<Service> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Service> serviceList) {
		this.serviceList = serviceList;
	}

	public List<Combo> getComboList() {
		return comboList;
	}

	public void setComboList(List<Combo> comboList) {
		this.comboList = comboList;
	}

	public List<MerchantComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<MerchantComment> commentList) {
		this.commentList = commentList;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	/**
	 * One element of the "comment" array. getMerchantDetail stores cs, ci, ca, cc, type and rankid
	 * through StringHelpUtil.getIntString and keeps the other strings as read.
	 */
	public static class MerchantComment implements Serializable {

		
		private static final long serialVersionUID = 1L;
		public String id; // ID
		public String userid; // 用户ID
		public String content; // 评论内容
		/**
		 * Holds only entries that are non-empty and are not the text "null".
		 */
		public List<String> image; // 评论图片
		public String cs;
		public String ci;
		public String ca;
		public String cc;
		public String mid;//商店编号
		public String type;
		public String name;//用户名称
		public String create_time;//创建时间
		public String photo;//头像
		public String nickName;//昵称
		public String rankid;//评论等级

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<String> getImage() {
			return image;
		}

		public void setImage(List<String> image) {
			this.image = image;
		}

		public String getCs() {
			return cs;
		}

		public void setCs(String cs) {
			this.cs = cs;
		}

		public String getCi() {
			return ci;
		}

		public void setCi(String ci) {
			this.ci = ci;
		}

		public String getCa() {
			return ca;
		}

		public void setCa(String ca) {
			this.ca = ca;
		}

		public String getCc() {
			return cc;
		}

		public void setCc(String cc) {
			this.cc = cc;
		}
		
		

		
		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getRankid() {
			return rankid;
		}

		public void setRankid(String rankid) {
			this.rankid = rankid;
		}

	}

	/**
	 * One element of the "combo" array; only sell_price passes through
	 * StringHelpUtil.getIntString.
	 */
	public static class Combo implements Serializable {

		
		
		private static final long serialVersionUID = 1L;
		
		public String id;
		public String name;
		public String sell_price;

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

		public String getSell_price() {
			return sell_price;
		}

		public void setSell_price(String sell_price) {
			this.sell_price = sell_price;
		}

	}

	public static class Service implements Serializable {


		
		private static final long serialVersionUID = 1L;
		public String sid;
		public String name;
		public String icon;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

	}

	/**
	 * Built from the nested "score" object. attitude, integrityindex and servicequality go through
	 * StringHelpUtil.getIntString, while competing is stored as read.
	 */
	public static class Score implements Serializable {


		
		private static final long serialVersionUID = 1L;
		public String integrityindex; //诚信指数
		public String attitude; //态度
		public String servicequality; //服务质量
		public String competing;

		public String getIntegrityindex() {
			return integrityindex;
		}

		public void setIntegrityindex(String integrityindex) {
			this.integrityindex = integrityindex;
		}

		public String getAttitude() {
			return attitude;
		}

		public void setAttitude(String attitude) {
			this.attitude = attitude;
		}

		public String getServicequality() {
			return servicequality;
		}

		public void setServicequality(String servicequality) {
			this.servicequality = servicequality;
		}

		public String getCompeting() {
			return competing;
		}

		public void setCompeting(String competing) {
			this.competing = competing;
		}

	}

	/**
	 * Never returns null. If wrapping obj throws, an empty bean comes back, and if a later read
	 * throws, the partly filled bean comes back. Example: with valid top-level fields and images
	 * but no "score" key, obj.getJSONObject("score") throws JSONException, so imageList is set
	 * while score, comboList and commentList stay null.
	 */
	public static MerchantDetailBean getMerchantDetail(JSONObject obj) {
		MerchantDetailBean merchant = new MerchantDetailBean();
		JSONHelpUtil objHelp;
		try {
			objHelp = new JSONHelpUtil(obj);
		} catch (Exception e) {
			return merchant;
		}
		try {
			merchant.setId(objHelp.getString("id"));
			merchant.setMid(objHelp.getString("mid"));
			merchant.setMobile(objHelp.getString("mobile"));
			merchant.setMerchantPhoto(objHelp.getString("merchantPhoto"));
			merchant.setBusinessname(objHelp.getString("businessname"));
			merchant.setCity(objHelp.getString("city"));
			merchant.setAddress(objHelp.getString("address"));
			merchant.setIntro(objHelp.getString("intro"));
			// From here many values are passed through StringHelpUtil.getIntString before they are
			// stored; id, mid, mobile and the text fields above are kept as read.
			merchant.setMerchantrank(StringHelpUtil.getIntString(objHelp.getString("merchantrank")));
			merchant.setReglongitude(StringHelpUtil.getIntString(objHelp.getString("reglongitude")));
			merchant.setReglatitude(StringHelpUtil.getIntString(objHelp.getString("reglatitude")));
			merchant.setAuth(StringHelpUtil.getIntString(objHelp.getString("auth")));
			merchant.setIsenterprise(StringHelpUtil.getIntString(objHelp.getString("isenterprise")));
			// The JSON keys are lower case ("isvip", "commentcount" and so on) even where the
			// field names use camel case.
			merchant.setIsVip(StringHelpUtil.getIntString(objHelp.getString("isvip")));
			merchant.setSeller_id(StringHelpUtil.getIntString(objHelp.getString("seller_id")));
			merchant.setOrdernum(StringHelpUtil.getIntString(objHelp.getString("ordernum")));
			merchant.setIscollect(StringHelpUtil.getIntString(objHelp.getString("iscollect")));
			merchant.setCommentCount(StringHelpUtil.getIntString(objHelp.getString("commentcount")));
			merchant.setCommentGood(StringHelpUtil.getIntString(objHelp.getString("commentgood")));
			merchant.setCommentMedium(StringHelpUtil.getIntString(objHelp.getString("commentmedium")));
			merchant.setCommentBad(StringHelpUtil.getIntString(objHelp.getString("commentbad")));
			merchant.setCommentImage(StringHelpUtil.getIntString(objHelp.getString("commentimage")));
			// The list is built locally and attached only after the loop, so a throw mid-loop
			// leaves imageList null rather than partly filled.
			List<String> imageList = new ArrayList<String>();
			JSONArray imageArray = objHelp.getJSONArray("image");
			for (int i = 0; i < imageArray.length(); i++) {
				// Skips null entries, empty entries and the literal text "null"; for example,
				// ["a.jpg", "", "null"] yields ["a.jpg"].
				if(imageArray.getString(i) == null || imageArray.getString(i).equals("") || imageArray.getString(i).equals("null")){
					continue;
				}
				imageList.add(imageArray.getString(i));
			}
			merchant.setImageList(imageList);
			// Reads "score" from obj directly rather than through objHelp, so a missing key throws
			// here and ends parsing.
			JSONHelpUtil scoreHelp = new JSONHelpUtil(obj.getJSONObject("score"));
			Score score = new Score();
			score.setAttitude(StringHelpUtil.getIntString(scoreHelp.getString("attitude")));
			score.setIntegrityindex(StringHelpUtil.getIntString(scoreHelp.getString("integrityindex")));
			score.setServicequality(StringHelpUtil.getIntString(scoreHelp.getString("servicequality")));
			score.setCompeting(scoreHelp.getString("competing"));
			merchant.setScore(score);
			List<Combo> comboList = new ArrayList<Combo>();
			JSONArray comboArray = objHelp.getJSONArray("combo");
			// Each element must be an object; a non-object element throws and abandons the combos
			// and every step after them.
			for (int i = 0; i < comboArray.length(); i++) {
				Combo combo = new Combo();
				JSONHelpUtil comboHelp = new JSONHelpUtil(comboArray.getJSONObject(i));
				combo.setId(comboHelp.getString("id"));
				combo.setName(comboHelp.getString("name"));
				combo.setSell_price(StringHelpUtil.getIntString(comboHelp.getString("sell_price")));
				// Combos are appended in array order, so comboList keeps the order the JSON gives.
				comboList.add(combo);
			}
			merchant.setComboList(comboList);
			List<MerchantComment> commentList = new ArrayList<MerchantComment>();
			JSONArray commentArray = objHelp.getJSONArray("comment");
			// Comments are parsed last, so a failure here keeps all earlier fields, score and
			// comboList included, but leaves commentList null.
			for (int i = 0; i < commentArray.length(); i++) {
				MerchantComment comment = new MerchantComment();
				JSONHelpUtil commentHelp = new JSONHelpUtil(commentArray.getJSONObject(i));
				comment.setId(commentHelp.getString("id"));
				comment.setUserid(commentHelp.getString("userid"));
				comment.setContent(commentHelp.getString("content"));
				comment.setCs(StringHelpUtil.getIntString(commentHelp.getString("cs")));
				comment.setCi(StringHelpUtil.getIntString(commentHelp.getString("ci")));
				comment.setCa(StringHelpUtil.getIntString(commentHelp.getString("ca")));
				comment.setCc(StringHelpUtil.getIntString(commentHelp.getString("cc")));
				comment.setMid(commentHelp.getString("mid"));
				comment.setType(StringHelpUtil.getIntString(commentHelp.getString("type")));
				comment.setName(commentHelp.getString("name"));
				comment.setCreate_time(commentHelp.getString("create_time"));
				comment.setPhoto(commentHelp.getString("photo"));
				comment.setNickName(commentHelp.getString("nickName"));
				comment.setRankid(StringHelpUtil.getIntString(commentHelp.getString("rankid")));
				List<String> commentImageList = new ArrayList<String>();
				// Each comment's images are filtered with the same rule as the merchant images.
				JSONArray commentImageArray = commentHelp.getJSONArray("image");
				for (int j = 0; j < commentImageArray.length(); j++) {
					if(commentImageArray.getString(j) == null || commentImageArray.getString(j).equals("") || commentImageArray.getString(j).equals("null")){
						continue;
					}
					commentImageList.add(commentImageArray.getString(j));
				}
				comment.setImage(commentImageList);
				commentList.add(comment);
			}
			merchant.setCommentList(commentList);
		} catch (Exception e) {
			return merchant;
		}
		// Reached only when every step succeeded, so imageList, score, comboList and commentList
		// are all non-null here.
		return merchant;
	}
}
