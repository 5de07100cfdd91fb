/*
 * Sends order, refund, review and other user request calls to the server by putting each method's
 * arguments into a string map under the key names that endpoint uses. All methods but one pass
 * that map and a fixed endpoint to the inherited request(url, params, true), and replies go to the
 * IInfoReceive given to the constructor. uploadPicture works differently: it stores its params on
 * the shared base-class state, then on a new thread it creates the HTTP tool if none exists,
 * compresses the image and posts it as a multipart JPEG. The tool, params, url and activity live
 * in the base class and are read and written from that thread.
 */
package com.qualarel.didi.client.order;

import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.HttpRequestTool;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.BitmapCompress;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单对象模块,网络请求接口的实现类
 * 
 */
public class OrderRequestImpl extends BaseRequestInterface {

	/**
	 * The receiver goes to the base class; uploadPicture later reads it back through getReceive()
	 * when it has to build its own HttpRequestTool, so upload replies reach this same receiver.
	 */
	public OrderRequestImpl(IInfoReceive receive) {
		super(receive);
	}

	/**
	 * 上传图片的接口
	 * 
	 * @param picturePath
	 *            图片的路径
	 * @param type
	 *            图片类型
	 */
	public void uploadPicture(final String picturePath, String type) {

		// A null or empty path returns at once, with no request, no dialog and no callback, so the
		// caller gets no sign that nothing was sent.
		if (picturePath == null || "".equals(picturePath)) {
			return;
		}
		// 上传图片
		final String url ="http://203.0.113.10:9997/api4/public/uploadimage";

		// 设置参数
		final Map<String, String> params = new HashMap<String, String>();
		// The map is stored on the instance with setParams before the thread starts, and the
		// thread reads it back with getParams, so another call that changes the params before the
		// post can change what is sent.
		params.put("type", type);
		// The version name and login token are read on the calling thread, at call time, not when
		// the post runs.
		params.put("ver",
				ClientApplication.getApplication().getVersionName());
		params.put("logintoken", ClientApplication
				.getApplication().getLoginToken());
		setParams(params);

		// 启动线程上传
		new Thread() {
			@Override
			public void run() {
				// The tool is created here only if the base class does not already have one, and
				// it is kept on the instance for later calls.
				if (getTool() == null) {
					setTool(new HttpRequestTool(getReceive()));
				}
				// The 20000 ms timeout is set on the tool object itself, so it is still set on
				// that tool after this upload ends.
				getTool().setTimeout(20000);
				// The progress title is set only when an activity is attached, because getString
				// needs a Context.
				if (getActivity() != null)
					getTool().setProgressDialogTitle(
							getActivity().getString(
									R.string.upload_picture_ing));
				// 判断文件是否存在
				byte[] temp = BitmapCompress.compressForDiDi(picturePath);
				// Only a non-empty image is posted; a zero-length result hides any dialog and
				// shows the file-missing toast.
				if (temp.length > 0) {
					// The URL is kept in the base class and read back through getUrl() for the
					// post.
					setUrl(url);
					try {
						getTool().setProgressDialog(getActivity());
						// The file name gets the current millisecond count, so two uploads in
						// different milliseconds get different names, and the content type is
						// passed with the \r\n\r\n already attached.
						getTool().doPost(getUrl(), getParams(), temp,
								"file" + System.currentTimeMillis() + ".jpg",
								"image/jpeg\r\n\r\n");
					} catch (Exception e) {
						// A thrown exception is only printed and the dialog hidden; this code does
						// not call the receiver, so the caller learns nothing from it.
						e.printStackTrace();
						if (getTool() != null) {
							getTool().hideProgressDialog();
						}

					}
				} else {
					if (getTool() != null) {
						getTool().hideProgressDialog();
					}

					// Without an attached activity there is no Context for a toast, so a missing
					// file ends with no message at all.
					if (getActivity() == null) {
						return;
					}

					// This code runs on the worker thread, and a Toast must be shown from the UI
					// thread, so the call is posted there.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									getActivity(),
									getActivity()
											.getString(
													R.string.publish_demand_publish_failuer_filenoexist),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 获取订单列表
	 * 
	 * @param userId
	 *            用户id
	 * @param type
	 *            订单类型
	 * @param lastid
	 *            当前页最后一个订单id
	 */
	public void getOrderList(String userId, String type, String lastid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("type", type);
		// lastid is the id of the last order on the current page; the server pages from it.
		params.put("lastid", lastid);
		request("http://203.0.113.10:9997/api4/order/orderlist",
				params, true);
	}

	/**
	 * 订单详情
	 * 
	 * @param userId
	 *            用户id
	 * @param orderId
	 *            订单ID
	 */
	public void getOrderDetail(String userId, String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		request("http://203.0.113.10:9997/api4/order/orderShow",
				params, true);
	}

	/**
	 * 滴哒数据展示列表
	 * 
	 * @param userId
	 *            用户id
	 * @param type
	 *            类型
	 * @param lastid
	 *            最后一个id
	 */
	public void getOrderDidiList(String userId, String type, String lastid) {

		Map<String, String> params = new HashMap<String, String>();
		// The demand endpoints key the user as userid, not the user_id used by the order
		// endpoints, so each map must use its own endpoint's key names.
		params.put("userid", userId);
		params.put("type", type);
		// Here the paging id is sent under the key id.
		params.put("id", lastid);
		request("http://203.0.113.10:9997/api4/demand/demandorder", params, true);
	}
	/**
	 * 查看订单
	 * 
	 **/
	public void getOrderDidiListByMid(String userId, String mid, String lastid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("mid", mid);
		// The same paging argument is sent under did for this endpoint.
		params.put("did", lastid);
		request("http://203.0.113.10:9997/api4/demand/lookorders",params, true);
	}
	
	/**
	 * 主动终结滴哒订单
	 * 
	 * @param userId
	 *            用户id
	 * @param did
	 *            滴哒id
	 */
	public void endOrderDidiItem(String userId, String did) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("did", did);
		request("http://203.0.113.10:9997/api4/demand/end", params,
				true);
	}

	/**
	 * 完结滴哒订单
	 */
	public void finishedOrderDidiItem(String userId, String orderid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("orderid", orderid);
		request("http://203.0.113.10:9997/api4/demand/endorder",
				params, true);
	}

	/**
	 * 确认滴哒订单的技师
	 * 
	 * @param userId
	 *            用户id
	 * @param orderid
	 *            订单id
	 */
	public void confirmGetOrderDidiItem(String userId, String orderid) {
		Map<String, String> params = new HashMap<String, String>();
		// This call goes to a user/ endpoint and uses the user_id and order_id keys, not the keys
		// of the demand calls around it.
		params.put("user_id", userId);
		params.put("order_id", orderid);
		request("http://203.0.113.10:9997/api4/user/referral", params, true);
	}

	/**
	 * 评论滴哒订单
	 * 
	 * @param userId
	 *            用户id
	 * @param orderid
	 *            订单id
	 * @param servicequality
	 *            服务质量
	 * @param integrityindex
	 *            诚信指数
	 * @param attitude
	 *            态度
	 * @param content
	 *            评论内容
	 * @param image
	 *            图片
	 */
	public void commentOrderDidiItem(String userId, String orderid,
			String servicequality, String integrityindex, String attitude,
			String content, String image) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("orderid", orderid);
		params.put("servicequality", servicequality);
		params.put("integrityindex", integrityindex);
		params.put("attitude", attitude);
		// A null comment is sent as an empty string, but image is put in the map as it is, even
		// when null.
		params.put("content", content == null ? "" : content);
		params.put("image", image);
		request("http://203.0.113.10:9997/api4/demand/comment",
				params, true);
	}

	/**
	 * 评论订单
	 * 
	 * @param userId
	 *            用户id
	 * @param orderid
	 *            订单id
	 * @param type
	 *            订单类型
	 * @param servicequality
	 *            服务质量
	 * @param integrityindex
	 *            诚信指数
	 * @param attitude
	 *            态度
	 * @param content
	 *            评论内容
	 * @param image
	 *            图片
	 * @param goodsId
	 *            商品id
	 */
	public void commentOrderItem(String userId, String orderid, String type,
			String servicequality, String integrityindex, String attitude,
			String content, String image, String goodsId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderid);
		params.put("type", type);
		// Arguments are mapped to keys out of order: integrityindex goes to chengxin_point,
		// servicequality to service_point and attitude to taidu_point. OrderServeChakanComment
		// later reads these same three keys back.
		params.put("chengxin_point", integrityindex);
		params.put("service_point", servicequality);
		params.put("taidu_point", attitude);
		params.put("content", content == null ? "" : content);
		params.put("image", image);
		params.put("goods_id", goodsId);
		request("http://203.0.113.10:9997/api4/order/orderComment",
				params, true);
	}

	/**
	 * 根据滴哒ID查看数据详情
	 * 
	 * @param userId
	 *            用户id
	 * @param did
	 *            滴哒id
	 */
	public void getOrderDidiDetail(String userId, String did) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("did", did);
		request("http://203.0.113.10:9997/api4/demand/demandinfo", params, true);
	}

	/**
	 * 删除订单
	 * 
	 * @param userId
	 * @param orderId
	 */
	public void deleteOrderItem(String userId, String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		request("http://203.0.113.10:9997/api4/order/orderDel",
				params, true);
	}

	/**
	 * 查看订单的物流信息
	 * 
	 * @param userId
	 * @param orderId
	 */
	public void expressOrderItem(String userId, String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		request("http://203.0.113.10:9997/api4/order/logisticsList",
				params, true);
	}

	/**
	 * 退货物流信息列表
	 * 
	 * @param userId
	 * @param refundId
	 */
	public void expressOrderRefund(String userId, String refundId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// The refund record id is sent under the plain key id.
		params.put("id", refundId);
		request("http://203.0.113.10:9997/api4/order/returnLogisticsList",
				params, true);
	}

	/**
	 * 获取退款退货的界面信息
	 * 
	 * @param userId
	 * @param goodsId
	 * @param orderId
	 */
	public void getOrderRefundingDetail(String userId, String goodsId,
			String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("goods_id", goodsId);
		params.put("order_id", orderId);
		request("http://203.0.113.10:9997/api4/order/orderReturnPage",
				params, true);
	}

	/**
	 * 用户申请提交退货/退款
	 * 
	 * @param userId
	 * @param goodsId
	 * @param orderId
	 * @param refundTypeId
	 * @param content
	 * @param image
	 */
	public void submitOrderRefunding(String userId, String goodsId,
			String orderId, String refundTypeId, String content, String image) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("goods_id", goodsId);
		params.put("order_id", orderId);
		// refundTypeId is sent as return_status_id, and content is not given an empty-string
		// default, unlike in the two comment methods.
		params.put("return_status_id", refundTypeId);
		params.put("content", content);
		params.put("image", image);
		request("http://203.0.113.10:9997/api4/order/orderReturnRequest",
				params, true);
	}

	/**
	 * 订单任意状态的退款/退货详情
	 * 
	 * @param userId
	 * @param refundId
	 */
	public void getOrderRefundedDetail(String userId, String refundId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("id", refundId);
		request("http://203.0.113.10:9997/api4/order/orderReturnDetail",
				params, true);
	}

	/**
	 * 订单退货的物流单号录入
	 * 
	 * @param userId
	 * @param orderId
	 * @param goodsId
	 * @param expressCode
	 * @param expressCompany
	 */
	public void inputOrderRefundExpressCope(String userId, String orderId,
			String goodsId, String expressCode, String expressCompany) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		params.put("goods_id", goodsId);
		params.put("logistics_number", expressCode);
		params.put("logistics_company", expressCompany);
		// This endpoint is under user/, not order/, even though it records a return's tracking
		// number and carrier.
		request("http://203.0.113.10:9997/api4/user/addReturnLogisticsNumber", params, true);
	}
}
