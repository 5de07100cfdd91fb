/*
 * Holds one order read from JSON: its goods lines, each line's spec properties, and the code
 * values that order and goods statuses take. getOrderItemBean is the builder. It reads the order's
 * keys into the setters, then walks "order_list" into OrderItem objects and each item's
 * "spec_array" into Property objects. Every value is kept as a String, amounts and counts
 * included. A JSONException is swallowed, so a bean still comes back for bad input, but fields
 * that parsing never reached stay null.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单实体
 */
public class OrderItemBean implements Serializable {

	/**
	 * These are order-level codes. They are strings, so compare them with equals rather than ==.
	 */
	public static final String ORDER_STATE_WAITTO_PAY = "1";// 待付款
	public static final String ORDER_STATE_WAITTO_SERVICE = "2";// 待接单
	public static final String ORDER_STATE_WAITTO_SEND = "3";// 待发货
	public static final String ORDER_STATE_WAITTO_GET = "4";// 待收货
	public static final String ORDER_STATE_WAITTO_COMMENT = "5";// 待评价
	public static final String ORDER_STATE_FINISHED = "6";// 已完成
	public static final String ORDER_STATE_CLOSED = "7";// 已关闭
	public static final String ORDER_STATE_REFUNDED = "8";// 已退款
	public static final String ORDER_STATE_WAITTO_REPLY = "9";// 待回复

	/**
	 * Goods-line codes use their own numbering, which overlaps the order codes. "2" is awaiting
	 * payment here, while ORDER_STATE_WAITTO_SERVICE is also "2", so a value only has meaning
	 * against the set it belongs to.
	 */
	public static final String GOODS_STATE_WAITTO_PAY = "2";// 待支付
	public static final String GOODS_STATE_WAITTO_SEND = "8";// 待发货
	public static final String GOODS_STATE_WAITTO_GET = "9";// 待收货
	public static final String GOODS_STATE_WAITTO_COMMENT = "6";// 待评价
	public static final String GOODS_STATE_FINISHED = "7";// 已完成
	public static final String GOODS_STATE_TO_REFUND= "15";//待退款
	public static final String GOODS_STATE_REFUND_AGREED = "14";//同意退货
	public static final String GOODS_STATE_CLOSE = "10";//已关闭
	public static final String GOODS_STATE_WAITTO_VERIFY = "5";// 待验证
	public static final String GOODS_STATE_VERIFIED = "4";// 已验证
	public static final String GOODS_STATE_REFUNDED = "3";//已退款
	public static final String GOODS_STATE_REFUNDING = "11";
	public static final String GOODS_STATE_REFUND_REFUSED = "12";


	private static final long serialVersionUID = 1L;
	// 订单id
	private String orderId;
	// 订单编号
	private String orderCode;
	// 商品总数
	private String num;
	// 时间
	private String createTime;
	// 订单状态
	private String orderStatus;
	// 结算状态
	private String payStatus;
	// 发货状态
	private String distributionStatus;
	// 评论状态
	private String commentStatus;
	// 自提验证状态
	private String verifyStatus;
	// 应支付金额
	private String payableAmount;
	// 实支付金额
	private String realAmount;
	// 门店编号
	private String mid;
	// 门店名称
	private String businessName;


	// 最近一条物流消息
	private String lastExpress;
	// 最近一条物流消息的时间
	private String lastExpressDate;
	// 每个订单的商品列表
	private List<OrderItem> orderList;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getDistributionStatus() {
		return distributionStatus;
	}

	public void setDistributionStatus(String distributionStatus) {
		this.distributionStatus = distributionStatus;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getPayableAmount() {
		return payableAmount;
	}

	public void setPayableAmount(String payableAmount) {
		this.payableAmount = payableAmount;
	}

	public String getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getLastExpress() {
		return lastExpress;
	}

	public void setLastExpress(String lastExpress) {
		this.lastExpress = lastExpress;
	}

	public String getLastExpressDate() {
		return lastExpressDate;
	}

	public void setLastExpressDate(String lastExpressDate) {
		this.lastExpressDate = lastExpressDate;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it change this bean. It is null
	 * until setOrderList runs or parsing gets past the whole "order_list" array.
	 */
	public List<OrderItem> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderItem> orderList) {
		this.orderList = orderList;
	}

	/**
	 * Fills a bean from one order JSON object in a fixed key order. A JSONException stops the fill
	 * without being rethrown. Fields set before that point keep their values and later ones stay
	 * null.
	 */
	public static OrderItemBean getOrderItemBean(JSONObject obj) {
		OrderItemBean mOrderItemBean = new OrderItemBean();
		// If the helper cannot be built, an empty bean with every field null is returned at once.
		JSONHelpUtil objHelp = null;
		try {
			objHelp = new JSONHelpUtil(obj);
		} catch (JSONException e1) {
			return mOrderItemBean;
		}
		// The order of the setters decides what a partial result holds. A failure on an early key
		// such as "order_id" leaves every field after it null.
		try {

			mOrderItemBean.setOrderId(objHelp.getString("order_id"));
			mOrderItemBean.setNum(StringHelpUtil.getIntString(objHelp
					.getString("num")));
			mOrderItemBean.setCreateTime(objHelp.getString("create_time"));
			mOrderItemBean.setOrderStatus(StringHelpUtil.getIntString(objHelp
					.getString("order_status")));
			mOrderItemBean.setPayStatus(StringHelpUtil.getIntString(objHelp
					.getString("pay_status")));
			mOrderItemBean.setDistributionStatus(StringHelpUtil
					.getIntString(objHelp.getString("distribution_status")));
			// comment_status is stored as read. The other status fields and num go through
			// StringHelpUtil.getIntString first.
			mOrderItemBean.setCommentStatus(objHelp.getString("comment_status"));
			mOrderItemBean.setVerifyStatus(StringHelpUtil
					.getIntString(objHelp.getString("verify_status")));
			// Amounts are stored as text exactly as read, so any arithmetic needs the caller to
			// parse them.
			mOrderItemBean.setPayableAmount(objHelp.getString("payable_amount"));
			mOrderItemBean.setRealAmount(objHelp.getString("real_amount"));
			mOrderItemBean.setMid(objHelp.getString("mid"));
			mOrderItemBean.setBusinessName(objHelp.getString("businessname"));
			// The keys "businessname", "logistics" and "logistics_time" feed businessName,
			// lastExpress and lastExpressDate.
			mOrderItemBean.setLastExpress(objHelp.getString("logistics"));
			mOrderItemBean.setLastExpressDate(objHelp
					.getString("logistics_time"));

			// Items are collected in a local list and attached only after the whole array has
			// parsed. One bad item or spec therefore leaves orderList null rather than half
			// filled.
			List<OrderItem> orderItemList = new ArrayList<OrderItemBean.OrderItem>();
			JSONArray orderItemArray = objHelp.getJSONArray("order_list");
			// An empty "order_list" gives an empty list, not null.
			for (int i = 0; i < orderItemArray.length(); i++) {
				JSONHelpUtil tempHelp = new JSONHelpUtil(orderItemArray
						.getJSONObject(i));
				OrderItem mOrderItem = new OrderItem();

				mOrderItem.setGoodsId(tempHelp.getString("goods_id"));
				// Key names differ from field names here: "return_id" goes to refundId,
				// "sell_price" to goodsPrice and "already_num" to alraedyNums.
				mOrderItem.setRefundId(tempHelp.getString("return_id"));
				mOrderItem.setGoodsNums(StringHelpUtil.getIntString(tempHelp
						.getString("goods_nums")));
				mOrderItem.setName(tempHelp.getString("name"));
				mOrderItem.setImg(tempHelp.getString("img"));
				mOrderItem.setGoodsPrice(StringHelpUtil.getIntString(tempHelp
						.getString("sell_price")));
				mOrderItem.setStatus(StringHelpUtil.getIntString(tempHelp
						.getString("status")));
				mOrderItem.setAlraedyNums(tempHelp.getString("already_num"));
				mOrderItem.setInstallerId(tempHelp.getString("installer_id"));
				mOrderItem.setInstallerName(tempHelp.getString("installer_name"));
				// Each item gets its own new property list, so items never share Property objects.
				JSONArray propertyArray = tempHelp.getJSONArray("spec_array");
				List<Property> propertyList = new ArrayList<OrderItemBean.Property>();
				for (int j = 0; j < propertyArray.length(); j++) {
					// A spec element that is not a JSONObject throws ClassCastException. The
					// JSONException handler does not catch it, so it leaves this method.
					JSONHelpUtil tempSecHelp = new JSONHelpUtil((JSONObject) propertyArray
							.get(j));
					Property mProperty = new Property();
					mProperty.setId(tempSecHelp.getString("id"));
					mProperty.setName(tempSecHelp.getString("name"));
					mProperty.setType(tempSecHelp.getString("type"));
					mProperty.setValue(tempSecHelp.getString("value"));
					propertyList.add(mProperty);
				}
				mOrderItem.setPropertyList(propertyList);
				orderItemList.add(mOrderItem);
			}
			// This line runs only when every item and spec parsed without error.
			mOrderItemBean.setOrderList(orderItemList);

		} catch (JSONException e) {
		}
		// Reached both on success and after a swallowed JSONException, so callers cannot tell the
		// two apart from the return value alone.
		return mOrderItemBean;
	}

	/**
	 * One goods line of an order, filled by getOrderItemBean from an "order_list" element.
	 * propertyList holds one Property per "spec_array" element, in array order.
	 */
	public static class OrderItem implements Serializable {

		// 商品id
		private String goodsId;
		// 退单id
		private String refundId;
		// 商品数量
		private String goodsNums;
		// 商品名字
		private String name;
		// 商品图片
		private String img;
		// 商品价格
		private String goodsPrice;
		// 商品状态
		private String status;
		// 安装id
		private String installerId;
		// 安装名字
		private String installerName;
		// 已安装数量
		private String alraedyNums;
		// 商品属性
		private List<Property> propertyList;
		// 验证码
		private List<VerifyNumber> verifyNumberList;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getRefundId() {
			return refundId;
		}

		public void setRefundId(String refundId) {
			this.refundId = refundId;
		}

		public String getGoodsNums() {
			return goodsNums;
		}

		public void setGoodsNums(String goodsNums) {
			this.goodsNums = goodsNums;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		/**
		 * Stores the value that getOrderItemBean reads from the "sell_price" key.
		 */
		public void setGoodsPrice(String goods_price) {
			this.goodsPrice = goods_price;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getInstallerId() {
			return installerId;
		}

		public void setInstallerId(String installerId) {
			this.installerId = installerId;
		}

		public String getInstallerName() {
			return installerName;
		}

		public void setInstallerName(String installerName) {
			this.installerName = installerName;
		}

		public String getAlraedyNums() {
			return alraedyNums;
		}

		public void setAlraedyNums(String alraedyNums) {
			this.alraedyNums = alraedyNums;
		}

		/**
		 * getOrderItemBean never sets this list, so it stays null unless a caller sets it.
		 */
		public List<VerifyNumber> getVerifyNumberList() {
			return verifyNumberList;
		}

		public void setVerifyNumberList(List<VerifyNumber> verifyNumberList) {
			this.verifyNumberList = verifyNumberList;
		}

		public List<Property> getPropertyList() {
			return propertyList;
		}

		public void setPropertyList(List<Property> propertyList) {
			this.propertyList = propertyList;
		}

	}

	/**
	 * One spec entry of a goods line, copied from the "id", "name", "type" and "value" keys of a
	 * "spec_array" element.
	 */
	public static class Property implements Serializable {

		private String id;

		private String name;

		private String type;

		private String value;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * A verification token of a goods line with its status and time. It is only filled through
	 * setters and reached through OrderItem.setVerifyNumberList.
	 */
	public static class VerifyNumber implements Serializable {
		// 令牌号
		private String verifyNumber;
		// 验证状态
		private String status;
		// 验证时间
		private String verifyTime;

		public String getVerifyNumber() {
			return verifyNumber;
		}

		public void setVerifyNumber(String verifyNumber) {
			this.verifyNumber = verifyNumber;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getVerifyTime() {
			return verifyTime;
		}

		public void setVerifyTime(String verifyTime) {
			this.verifyTime = verifyTime;
		}
	}
}
