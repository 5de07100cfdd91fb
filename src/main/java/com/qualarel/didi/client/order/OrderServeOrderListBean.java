/*
 * Holds one entry of a card-discount order list and builds such entries from JSON.
 * getOrderDiDiBeanList walks a JSONArray and hands each element to getOrderDiDiBean. That method
 * copies the string fields one by one through JSONHelpUtil and parses the nested comment with
 * OrderServiceOrderComment.getOrderCommentBean. Parsing never throws to the caller: failures are
 * logged, and whatever was already filled in is kept.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷卡优惠订单列表的实体类
 *
 */
public class OrderServeOrderListBean extends Msg {
	
	/**
	 * Log tag passed to Debug.d when parsing fails.
	 */
	private static final String TAG = "OrderServeOrderListBean";
	private String name;// 使用刷卡优惠时显示的店铺名称
	private String goods_id;// 使用刷卡优惠时对应的业务ID
	/**
	 * Item count, kept as the raw string from the JSON.
	 */
	private String goods_nums;
	private String img;// 使用刷卡优惠时显示的店铺图片
	private String sell_price;// 使用刷卡优惠时显示的金额
	private String real_price;// 使用刷卡优惠时的实际金额
	private String status;// 使用刷卡优惠时显示的状态
	private String original_price;// 原价
	private String clearing_price;// 结算价
	private String verify_status;// 核销是否通过
	private String verify_number;// 核销码
	private String verify_time;// 核销时间
	private OrderServiceOrderComment comment;// 使用刷卡优惠时的评论
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_nums() {
		return goods_nums;
	}

	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getClearing_price() {
		return clearing_price;
	}

	public void setClearing_price(String clearing_price) {
		this.clearing_price = clearing_price;
	}

	public String getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}

	public String getVerify_number() {
		return verify_number;
	}

	public void setVerify_number(String verify_number) {
		this.verify_number = verify_number;
	}

	public String getVerify_time() {
		return verify_time;
	}

	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}

	public OrderServiceOrderComment getComment() {
		return comment;
	}

	public void setComment(OrderServiceOrderComment comment) {
		this.comment = comment;
	}
	
	/**
	 * Stores every argument directly without checks, so nulls are kept as given.
	 */
	public OrderServeOrderListBean(String name, String goods_id,
			String goods_nums, String img,
			String sell_price, String real_price, String status,
			String original_price, String clearing_price, String verify_status,
			String verify_number, String verify_time,
			OrderServiceOrderComment comment) {
		super();
		this.name = name;
		this.goods_id = goods_id;
		this.goods_nums = goods_nums;
		this.img = img;
		this.sell_price = sell_price;
		this.real_price = real_price;
		this.status = status;
		this.original_price = original_price;
		this.clearing_price = clearing_price;
		this.verify_status = verify_status;
		this.verify_number = verify_number;
		this.verify_time = verify_time;
		this.comment = comment;
	}


	/**
	 * Leaves all fields null; getOrderDiDiBean starts from this and fills them in.
	 */
	public OrderServeOrderListBean(){};
	
	@Override
	public String toString() {
		// The nested comment is printed through its own toString, or as "null" when absent.
		return "OrderServeOrderListBean [name=" + name
				+ ", goods_id=" + goods_id + ", goods_nums="
				+ goods_nums + ", img=" + img + ", sell_price=" + sell_price
				+ ", real_price=" + real_price + ", status=" + status
				+ ", original_price=" + original_price + ", clearing_price="
				+ clearing_price + ", verify_status=" + verify_status
				+ ", verify_number=" + verify_number + ", verify_time="
				+ verify_time + ", comment=" + comment + "]";
	}

	/**
	 * Returns a new bean on every call, even when obj is broken. Any exception stops the copying
	 * at that point and is logged and printed, and the fields not yet reached stay null.
	 * real_price and status are never read here, so they stay null after parsing.
	 */
	public static OrderServeOrderListBean getOrderDiDiBean(JSONObject obj) {
		OrderServeOrderListBean orderServe = new OrderServeOrderListBean();
		try {
			JSONHelpUtil objHelp = new JSONHelpUtil(obj);
			orderServe.setName(objHelp.getString("name"));
			orderServe.setGoods_id(objHelp.getString("goods_id"));
			orderServe.setGoods_nums(objHelp.getString("goods_nums"));
			orderServe.setImg(objHelp.getString("img"));
			// The JSON key read is goods_price, not sell_price, and its value is stored in
			// sell_price.
			orderServe.setSell_price(objHelp.getString("goods_price"));
			orderServe.setOriginal_price(objHelp.getString("original_price"));
			orderServe.setClearing_price(objHelp.getString("clearing_price"));
			orderServe.setVerify_status(objHelp.getString("verify_status"));
			orderServe.setVerify_number(objHelp.getString("verify_number"));
			orderServe.setVerify_time(objHelp.getString("verify_time"));
			// The comment is parsed last, so a failure in the nested object still leaves all the
			// flat fields above filled in.
			orderServe.setComment(OrderServiceOrderComment
					.getOrderCommentBean(objHelp.getJSONObject("comment")));

		} catch (Exception e) {
			Debug.d(TAG, "e=" + e);
			e.printStackTrace();
		}
		return orderServe;
	}

	/**
	 * The output has one slot per array index, in order, so its size always equals data.length().
	 * data must be non-null, because length() is called on it.
	 */
	public static List<OrderServeOrderListBean> getOrderDiDiBeanList(
			JSONArray data) {
		List<OrderServeOrderListBean> beanList = new ArrayList<OrderServeOrderListBean>();
		for (int i = 0; i < data.length(); i++) {
			// Reset to null for each element. If getJSONObject throws, for example because element
			// 2 is not an object, null is added at index 2 rather than the previous element's
			// bean.
			OrderServeOrderListBean orderDiDiBean = null;
			try {
				orderDiDiBean = getOrderDiDiBean(data.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			beanList.add(orderDiDiBean);
		}
		return beanList;
	}
	
	
}
