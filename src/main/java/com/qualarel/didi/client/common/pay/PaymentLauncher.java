/*
 * Sends a pay order to the backend and routes the reply. pay encrypts the password and posts the
 * order fields through OrderRequest, and the reply returns through PayResponseCallback into
 * onPayResponse. An OK reply goes to dispatchPayment, which either opens the result web page or
 * builds a parameter map for the payment SDK, with PayResultListener as its callback. Other
 * statuses lead to retries, toasts or password dialogs posted to the UI thread. The context must
 * be an Activity, because it is cast for setActivity and runOnUiThread.
 */
package com.qualarel.didi.client.common.pay;

import android.app.Activity;
import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLauncher {

	/**
	 * Replaced on every pay call, so the launcher holds only the latest request.
	 */
	private OrderRequest payRequest;
	/**
	 * Two-strike timeout flag: the first OFFLINE or TIMEOUT reply sets it, and the second resends
	 * the order and clears it.
	 */
	private boolean payPending = false;

	Context context;

	/**
	 * Passed unchanged to the result activities, the web page intent and the security callbacks;
	 * the launcher itself never branches on it.
	 */
	int payType = 0;
	private PayCallback payCallback = new PayResultListener(this);

	public PaymentLauncher(Context context, int payType) {
		this.context = context;
		this.payType = payType;
	}

	// 支付方法
	public void pay(String pass, ShopDetailBean shopDetail) {
		// 请求后台创建订单
		payRequest = new OrderRequest(new PayResponseCallback(this, shopDetail, pass));
		payRequest.setActivity((Activity) context);

		Map<String, String> param = new HashMap<String, String>();
		// Only the encrypted form goes into the request, while the raw password stays in the
		// callback so a retry can encrypt it again.
		String payPwd = CryptoUtils.encrypt(pass);
		// ShopDetailBean fields are reused as request fields: id to userid, name to orderid, code
		// to mt, address to balance, phone to recharge, note to payid.
		param.put("userid", shopDetail.getId());// 用户id
		param.put("orderid", shopDetail.getName());// 订单id
		param.put("paymentpwd", payPwd); // 支付密码
		param.put("mt", shopDetail.getCode());
		param.put("balance", shopDetail.getAddress());
		param.put("recharge", shopDetail.getPhone());// 充值
		param.put("payid", shopDetail.getNote());// 支付方式
		Logger.logDebug("DianDiJsPay", shopDetail.getId());
		Logger.logDebug("DianDiJsPay", shopDetail.getName());
		Logger.logDebug("DianDiJsPay", shopDetail.getCode());
		Logger.logDebug("DianDiJsPay", shopDetail.getAddress());
		Logger.logDebug("DianDiJsPay", shopDetail.getPhone());
		Logger.logDebug("DianDiJsPay", shopDetail.getNote());

		payRequest.post(param, true);
	}

	/**
	 * The body is parsed before the status is checked, so a non-JSON body, even on a timeout, only
	 * logs a JSONException and no retry, toast or dialog follows.
	 */
	final void onPayResponse(ResponseListener.Response response, ShopDetailBean shopDetail, String pass) {
		try {
			JsonWrapper jo = new JsonWrapper(new JSONObject(response.getJson()));
			Logger.logDebug("DianDiJsPay", "receiveInfo type----" + jo.getString("status"));
			Logger.logDebug("DianDiJsPay", "支付结果----" + response.getJson());
			switch (response.getStatus()) {
			case OK:
				dispatchPayment(jo, shopDetail);
				break;
			// OFFLINE and TIMEOUT share one rule. On the first, payPending goes from false to true
			// and nothing else happens. On the second, a retry toast is posted, pay is called
			// again and payPending returns to false.
			case OFFLINE:
			case TIMEOUT:
				// 第二次超时才重新发起支付
				if (payPending) {
					((Activity) context).runOnUiThread(new RetryToastRunnable(this));
					pay(pass, shopDetail);
					payPending = false;
				} else {
					payPending = true;
				}
				break;
			default:
				Logger.logDebug("DianDiJsPay", "help.getString" + jo.getString("info"));
				// Each status check is a separate if, so only "504", "0", "2" and "3" act, and any
				// other status is only logged.
				if ("504".equals(jo.getString("status"))) {

					((Activity) context).runOnUiThread(new NetworkErrorRunnable(this));
				}
				if ("0".equals(jo.getString("status"))) {
					((Activity) context).runOnUiThread(new PayErrorRunnable(this, jo));
				}
				if ("2".equals(jo.getString("status"))) {
					((Activity) context).runOnUiThread(new PayErrorDialogRunnable(this, jo, shopDetail));
				}
				if ("3".equals(jo.getString("status"))) {
					((Activity) context).runOnUiThread(new PayWarningDialogRunnable(this, jo, shopDetail));
				}
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Logger.logDebug("tag", "JSONException " + e1);
		}

	}

	private void dispatchPayment(JsonWrapper jo, ShopDetailBean shopDetail) {
		JsonWrapper jo_data = new JsonWrapper(jo.getObject("data"));

		String payId = jo_data.getString("payid");
		Logger.logDebug("DianDiJsPay", "payType:" + payId);
		// Any payid except 4, 5 and 6 opens the result web page directly; those three build a
		// parameter map for the payment SDK.
		if (!payId.equals("4") && !payId.equals("5") && !payId.equals("6")) {
			Logger.logDebug("DianDiJsPay", "jumpSuccess");
			openResultPage(shopDetail);
		} else {
			Logger.logDebug("DianDiJsPay", "jumpWx");
			Logger.logDebug("DianDiJsPay", "info");
			JsonWrapper result = new JsonWrapper(jo_data.getObject("result"));
			ClientApplication.getInstance().setLatitude(shopDetail.getName());
			ClientApplication.getInstance().setAddress("0");
			Logger.logDebug("DianDiJsPay", "PayState:" + ClientApplication.getInstance().getAddress());
			HashMap<String, String> map = new HashMap<String, String>();
			// This first value is always overwritten below: payid 4 maps to weixin, 6 to unionpay
			// and 5 to zhifubaoLite.
			PayModel curPayModel = PayModel.zhifubaoLite;
			if (payId.equals("4")) {
				curPayModel = PayModel.weixin;
			} else if (payId.equals("6")) {
				curPayModel = PayModel.unionpay;
			} else {
				curPayModel = PayModel.zhifubaoLite;
			}
			Logger.logDebug("DianDiJsPay", "curPayModel -=" + curPayModel.toString());
			// Each model reads its own keys from the result object; only zhifubaoLite takes amt
			// from the total_fee field.
			if (curPayModel == PayModel.weixin) {
				map.put("order", result.getString("orderid"));
				map.put("appid", result.getString("appid"));
				map.put("mch_id", result.getString("mch_id"));
				map.put("prepay_id", result.getString("prepay_id"));
				map.put("key", result.getString("key"));
				map.put("amt", "2.0");
			} else if (curPayModel == PayModel.unionpay) {

				map.put("order", result.getString("orderid"));
				map.put("tn", result.getString("tn"));
				map.put("amt", "2.0");
			} else if (curPayModel == PayModel.zhifubaoLite) {
				map.put("partner", result.getString("partner"));
				map.put("seller_id", result.getString("seller_id"));
				map.put("notify_url", result.getString("notify_url"));
				map.put("out_trade_no", result.getString("out_trade_no"));
				map.put("subject", result.getString("subject"));
				map.put("body", result.getString("body"));
				map.put("amt", result.getString("total_fee"));
				map.put("it_b_pay", result.getString("it_b_pay"));
			}

			// payCallback is the single PayResultListener created with this launcher, so every SDK
			// outcome opens the result activity with this payType.
			DiDiPayUtil.payDirectly(context, map, curPayModel, payCallback);
		}
	}

	/**
	 * Posts through the Activity-cast context so the result web page is opened on the UI thread.
	 */
	private void openResultPage(ShopDetailBean shopDetail) {

		((Activity) context).runOnUiThread(new OpenPayResultWebRunnable(this, shopDetail));

	}
}
