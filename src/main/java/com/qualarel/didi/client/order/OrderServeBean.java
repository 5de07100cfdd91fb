/*
 * Holds one order's details, all as strings, plus its list of line items, built from the server's
 * JSON. getServeBean fills a new bean key by key through JSONHelpUtil, and getServeBeanList
 * applies it to each element of the data array. Parse errors are only logged, so callers may get
 * beans with some fields null, or null entries in the list.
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
 * 订单详情Bean
 * 
 */
public class OrderServeBean extends Msg {

	/**
	 * Tag used in every Debug log call in this class.
	 */
	private static final String TAG = "OrderServeBean";

	private String mid; // 商铺id
	private String businessname;// 商铺名称
	private String photo;// 商铺头像

	/**
	 * Filled from the address key in getServeBean; the full constructor and toString leave it out.
	 */
	private String address;
	/**
	 * Filled from the favorable key; like address, the full constructor and toString leave it out.
	 */
	private String favorable;
	private String order_id; // 订单ID
	private String order_code; // 订单号
	private String num;// 该订单商品总量
	private String create_time;// 下单时间
	private String mtamount;// 物流费用
	private String payable_amount;// 应付金额
	private String telephone;// 联系电话
	private String real_amount;// 实付金额
	private String order_status;// 订单状态
	/**
	 * Built from the order_list array by OrderServeOrderListBean.getOrderDiDiBeanList, and it is
	 * the last field getServeBean sets.
	 */
	private List<OrderServeOrderListBean> order_list;// 订单列表明细
	/**
	 * getServeBean sets neither comment_status nor comment_time, so both stay null on parsed beans
	 * unless set later.
	 */
	private String comment_status;// 评论状态
	private String order_amount;// 订单金额
	private String pay_time;// 订单支付的时间
	private String completion_time;// 完结时间
	private String comment_time;// 评论时间
	private String feed_time;// 反馈时间

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMtamount() {
		return mtamount;
	}

	public void setMtamount(String mtamount) {
		this.mtamount = mtamount;
	}

	public String getPayable_amount() {
		return payable_amount;
	}

	public void setPayable_amount(String payable_amount) {
		this.payable_amount = payable_amount;
	}

	public String getReal_amount() {
		return real_amount;
	}

	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public List<OrderServeOrderListBean> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(List<OrderServeOrderListBean> order_list) {
		this.order_list = order_list;
	}

	public String getComment_status() {
		return comment_status;
	}

	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getCompletion_time() {
		return completion_time;
	}

	public void setCompletion_time(String completion_time) {
		this.completion_time = completion_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getFeed_time() {
		return feed_time;
	}

	public void setFeed_time(String feed_time) {
		this.feed_time = feed_time;
	}

	/**
	 * Sets every field except address and favorable, which keep their default null.
	 */
	public OrderServeBean(String mid, String businessname, String photo,
			String order_id, String order_code, String num,
			String create_time, String mtamount, String payable_amount,
			String real_amount, String order_status,
			List<OrderServeOrderListBean> order_list, String comment_status,
			String telephone, String order_amount, String pay_time,
			String completion_time, String comment_time, String feed_time) {
		super();
		this.mid = mid;
		this.businessname = businessname;
		this.photo = photo;
		this.order_id = order_id;
		this.order_code = order_code;
		this.num = num;
		this.create_time = create_time;
		this.mtamount = mtamount;
		this.payable_amount = payable_amount;
		this.real_amount = real_amount;
		this.order_status = order_status;
		this.order_list = order_list;
		this.comment_status = comment_status;
		this.telephone = telephone;
		this.order_amount = order_amount;
		this.pay_time = pay_time;
		this.completion_time = completion_time;
		this.comment_time = comment_time;
		this.feed_time = feed_time;
	}

	/**
	 * The empty bean that getServeBean fills with setters.
	 */
	public OrderServeBean() {
		super();
	}

	/**
	 * Used in getServeBeanList's debug log; address and favorable do not appear in it.
	 */
	@Override
	public String toString() {
		return "OrderServeBean [mid=" + mid + ", businessname=" + businessname
				+ ", photo=" + photo + ", order_id=" + order_id
				+ ", order_code=" + order_code + ", num=" + num
				+ ", create_time=" + create_time + ", mtamount=" + mtamount
				+ ", payable_amount=" + payable_amount + ", real_amount="
				+ real_amount + ", order_status=" + order_status
				+ ", order_list=" + order_list + ", comment_status="
				+ comment_status + ", telephone=" + telephone
				+ ", order_amount=" + order_amount + ", pay_time=" + pay_time
				+ ", completion_time=" + completion_time + ", comment_time="
				+ comment_time + ", feed_time=" + feed_time + "]";
	}

	/**
	 * Never returns null; the bean is returned even when parsing stops partway.
	 */
	public static OrderServeBean getServeBean(JSONObject obj) {

		OrderServeBean serveBean = new OrderServeBean();
		// One try covers every field, so any exception stops the filling at that point. Fields set
		// before it keep their values, the rest stay null, and the error is only logged.
		try {
			JSONHelpUtil objHelp = new JSONHelpUtil(obj);
			serveBean.setMid(objHelp.getString("mid"));
			serveBean.setBusinessname(objHelp.getString("businessname"));
			serveBean.setPhoto(objHelp.getString("photo"));
			serveBean.setTelephone(objHelp.getString("telephone"));
			
			serveBean.setOrder_id(objHelp.getString("order_id"));
			serveBean.setOrder_code(objHelp.getString("order_code"));
			serveBean.setMtamount(objHelp.getString("mtamount"));
			serveBean.setPayable_amount(objHelp.getString("payable_amount"));
			serveBean.setReal_amount(objHelp.getString("real_amount"));
			serveBean.setOrder_amount(objHelp.getString("order_amount"));
			serveBean.setPay_time(objHelp.getString("pay_time"));
			serveBean.setCreate_time(objHelp.getString("create_time"));
			serveBean.setCompletion_time(objHelp.getString("completion_time"));
			serveBean.setFeed_time(objHelp.getString("feed_time"));
			
			serveBean.setNum(objHelp.getString("num"));
			serveBean.setOrder_status(objHelp.getString("order_status"));
			serveBean.setAddress(objHelp.getString("address"));
			serveBean.setFavorable(objHelp.getString("favorable"));

			// The line items are parsed after all scalar fields, so a failure here still leaves
			// those fields filled.
			JSONArray jsonArray = objHelp.getJSONArray("order_list");
			serveBean.setOrder_list(OrderServeOrderListBean.
					getOrderDiDiBeanList(jsonArray));
		} catch (Exception e) {
			Debug.d(TAG, "getServeBean=" + e);
		}
		return serveBean;

	}

	public static List<OrderServeBean> getServeBeanList(JSONHelpUtil jsonHelp) {

		List<OrderServeBean> listBean = new ArrayList<OrderServeBean>();

		// Each element of the data array becomes one bean, in the same order.
		JSONArray data = jsonHelp.getJSONArray("data");
		Debug.d(TAG, "data.length=" + data.length());

		for (int i = 0; i < data.length(); i++) {
			// Starts as null so that, if element i cannot be read as a JSONObject, a null takes
			// its place.
			OrderServeBean bean = null;

			try {
				bean = getServeBean(data.getJSONObject(i));
				Debug.d(TAG, "bean=" + bean.toString());
			} catch (Exception e) {
				Debug.d(TAG, "e=" + e);
			}
			// Adds even a null bean, so the list always has one entry per data element, in
			// matching positions.
			listBean.add(bean);
		}
		return listBean;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
