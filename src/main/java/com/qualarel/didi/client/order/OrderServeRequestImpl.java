/*
 * Builds request parameters for order, payment, violation and comment endpoints and sends each
 * through the inherited request method. The methods that take user and order ids build a fresh
 * HashMap themselves and always pass true as the third argument. The methods that take a ready Map
 * forward it untouched, together with the caller's isShowDialog flag. The IInfoReceive given at
 * construction is handed to BaseRequestInterface.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;

import java.util.HashMap;
import java.util.Map;

public class OrderServeRequestImpl extends BaseRequestInterface{

	/**
	 * The receiver is only passed to the base class. This class keeps no state of its own, so one
	 * instance can issue any of these calls.
	 */
	public OrderServeRequestImpl(IInfoReceive iinfo) {
		super(iinfo);
	}
	
	/**
	 * Pages the user's order list: type is sent as given, and last_id is added only when it is
	 * non-null and non-empty.
	 */
	public void getOrderListByUser(String user_id,String type,String last_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("type", type);
		// Example: last_id "" sends two parameters, user_id and type, while last_id "57" sends
		// three.
		if(last_id != null && !"".equals(last_id)){
			params.put("last_id", last_id);
		}
		request("http://203.0.113.10:9997/api4/order/getOrderListByUser",params,true);
	}
	public void getOrderDetail(String user_id,String order_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		request("http://203.0.113.10:9997/api4/order/getOrderDetail",params,true);
	}
	/**
	 * The params map is sent exactly as the caller built it, with no keys added or checked here.
	 * The same holds for the other Map-taking methods below.
	 */
	public void checkPayPassword(Map<String, String> params,boolean isShowDialog){	
		request("http://203.0.113.10:9997/api4/user/paymentpwd", params,isShowDialog);
	}
	public void createOrder(Map<String, String> params,boolean isShowDialog){	
		request("http://203.0.113.10:9997/api4/order/createorder", params,isShowDialog);
	}
	public void doPay(Map<String, String> params,boolean isShowDialog){	
		request("http://203.0.113.10:9997/api4/pay/dopay", params,isShowDialog);
	}
	
	
	public void getCarViolation(Map<String, String> params, boolean isShowDialog){	
		request("http://203.0.113.10:9997/api4/violate/getCarViolation", params, isShowDialog);
	}
	
	public void checkOrder(Map<String, String> params, boolean isShowDialog){	
		request("http://203.0.113.10:9997/api4/pay/checkorder", params, isShowDialog);
	}
	
	/**************************综合电商接口api4**************************/
	//删除订单
	public void orderDel(String user_id, String order_id){
		// Sends the same two keys, user_id and order_id, as getOrderDetail, closeOrder,
		// commentPage and showComment; only the endpoint differs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		request("http://203.0.113.10:9997/api4/order/orderDel",params,true);
	}
	//关闭订单
	public void closeOrder(String user_id, String order_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		request("http://203.0.113.10:9997/api4/order/closeOrder/",params,true);
	}
	//评论页
	public void commentPage(String user_id, String order_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		request("http://203.0.113.10:9997/api4/order/commentPage", params, true);
	}
	//评论
	public void comment(String user_id, String order_id,String goods_id,String point,String content,String chengxin_point,
		String service_point,String taidu_point){
		// All eight values are put even when null, since HashMap accepts null values. No point
		// value is checked or range-limited here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		params.put("point", point);
		params.put("content", content);
		params.put("chengxin_point", chengxin_point);
		params.put("service_point", service_point);
		params.put("taidu_point", taidu_point);
		request("http://203.0.113.10:9997/api4/order/comment", params, true);
	}
	//退货
	public void orderReturn(String user_id, String order_id, String goods_id){
		// Sends the same three keys as orderOffReturn, but to the orderDirectReturn endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		request("http://203.0.113.10:9997/api4/order/orderDirectReturn",params,true);
	}
	//退货
	public void orderOffReturn(String user_id, String order_id, String goods_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		request("http://203.0.113.10:9997/api4/order/orderOffReturn/",params,true);
	}
	//显示评论
	public void showComment(String user_id, String order_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		request("http://203.0.113.10:9997/api4/order/showComment",params,true);
	}
}
