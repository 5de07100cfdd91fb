/*
 * Handles the payment-related page calls. By extending ShareJsInterface, it also inherits the
 * sharing and goods calls of its ancestors. gotoRecharge and gotoPurchase open web screens,
 * gotoFinish opens the order list and gotoMyBonus opens the bonus screen. ConfirmPay copies the
 * order JSON into a ShopDetailBean. Then, on the UI thread, confirmPay chooses between a
 * missing-password prompt, a password dialog for balance payment and a PaymentLauncher for other
 * methods. payMode is fixed at construction and decides which mode number, 3 or 4, those payment
 * objects receive.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.appmode.carlife.carlife.PaySecurityCallback;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.pay.PaymentLauncher;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.PasswordInputDialog;
import com.qualarel.didi.client.web.jsbridge.PayJsApi;
import com.qualarel.didi.client.web.webview.CommonWebview;
import com.qualarel.didi.client.web.webview.DianShiWeb;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关的js接口实现
 */
public class PayJsInterface extends ShareJsInterface implements PayJsApi {
	/**
	 * Static and public, so every instance shares one value. gotoFinish adds it as the
	 * isformMallOrder extra only while it is non-null.
	 */
	public static String IS_FROM_MALL_ORDER;

	public PayJsInterface(Context context, View webView,
			View.OnClickListener shareListener, int payMode, ResultListener callback) {
		super(context, webView, shareListener, callback);
		this.payMode = payMode;
	}

	/**
	 * 充值支付
	 */
	@JavascriptInterface
	public void gotoRecharge(String json) {

		// A logged-out user is sent as user id "0", which ends up in the payload as ,"userid":0.
		String uid = "0";
		if (LoginJudge.isLoggedIn()) {
			uid = ClientApplication.getInstance().getUserInfo().getUserId();
		}
		String loadurlnew;
		Intent intent_charge = new Intent();
		intent_charge.setClass(context, CommonWebview.class);
		intent_charge.putExtra("title", "");
		// Builds a javascript: url that calls set() with a JSON object inside single quotes.
		// commonParams, the coordinates and the uid are spliced in without quotes, so each must
		// already be valid JSON value text. The recharge screen receives this as the "loadurl"
		// extra, alongside the local recharge.html address.
		loadurlnew = "javascript:set('{\"host\":" + ApiConfig.commonParams
				+ ",\"ver\":\"1.6.1\",\"longitude\":"
				+ ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
				+ ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + uid + "}')";
		intent_charge.putExtra(
				"url",
				"file://" + context.getFilesDir().toString() + File.separator
						+ "assets/pay/recharge.html");
		intent_charge.putExtra("loadurl", loadurlnew);
		DebugLog.logDebug("JsInterfaceImpl", loadurlnew);
		context.startActivity(intent_charge);

	}

	/**
	 * Set once in the constructor. A value of 2 maps to mode 3 for PaySecurityCallback and
	 * PaymentLauncher; any other value maps to mode 4.
	 */
	private int payMode;

	/**
	 * 支付订单
	 */
	@JavascriptInterface
	public void ConfirmPay(String json) {
		try {

			// Malformed JSON is caught below, and no payment UI appears. The bean's generic
			// setters carry the order fields: orderid goes in Name, totalmt in Price and payid in
			// Note, which is what confirmPay reads.
			JsonWrapper data = new JsonWrapper(new JSONObject(json));
			final ShopDetailBean shopDetailBean = new ShopDetailBean();

			// Any null from getString becomes the four-letter text "null" through the "" +
			// concatenation, rather than staying null.
			shopDetailBean
					.setId("" + data.getString("userid"));
			shopDetailBean
					.setName("" + data.getString("orderid"));
			shopDetailBean.setPrice(""
					+ data.getString("totalmt"));
			shopDetailBean
					.setDate("" + data.getString("totalbalance"));
			shopDetailBean.setCode("" + data.getString(""));
			shopDetailBean.setImage("" + data.getString("order_total"));
			shopDetailBean.setNote("" + data.getString("payid"));// 支付方式，2 为余额支付
			shopDetailBean.setTag("" + data.getString("payname"));
			shopDetailBean.setState("" + data.getString("totalrecharge"));
			shopDetailBean.setAddress(""
					+ data.getString("balance"));
			shopDetailBean
					.setPhone(""
							+ data.getString("recharge"));
			shopDetailBean.setExtra(""
					+ data.getString("amount"));

			if (shopDetailBean.getCode() != null
					&& !"".equals(shopDetailBean.getCode())) {
				Float.parseFloat(shopDetailBean.getCode());

			}

			// The page calls on its JavaBridge thread: the dialogs open on the UI thread.
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					confirmPay(shopDetailBean);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread. Worked cases: payid "2" with no pay password posts PayPasswordPrompt,
	 * which runOnUiThread runs at once because this is already the UI thread. payid "2" with a
	 * password shows PasswordInputDialog. payid "1" with payMode 2 calls new
	 * PaymentLauncher(context, 3).pay(...).
	 */
	private void confirmPay(ShopDetailBean shopDetailBean) {
			if (ClientApplication.getInstance().getUserInfo().hasPayPassword() == false
					&& "2".equals(shopDetailBean.getNote())) {
				((Activity) context)
						.runOnUiThread(new PayPasswordPrompt(this));

			} else if ("2".equals(shopDetailBean.getNote())) {// 余额支付
				if (payMode == 2) {
					new PasswordInputDialog(context, shopDetailBean, true, "",
							false, new PaySecurityCallback(shopDetailBean,
									context, 3)).show();
				} else {
					new PasswordInputDialog(context, shopDetailBean, true, "",
							false, new PaySecurityCallback(shopDetailBean,
									context, 4)).show();
				}
			} else if (!"2".equals(shopDetailBean.getNote())) {
				if (payMode == 2) {
					new PaymentLauncher(context, 3)
							.pay("", shopDetailBean);

				} else {
					new PaymentLauncher(context, 4)
							.pay("", shopDetailBean);
				}
			}
	}

	@JavascriptInterface
	public void gotoPurchase(String jsonstr) {
		// If the JSON fails to parse, url stays empty and DianShiWeb is still opened with it, with
		// titletype "3".
		DebugLog.logDebug("JsInterfaceImpl", "jsonstr" + jsonstr);
		String url = "";
		try {
			JsonWrapper data = new JsonWrapper(new JSONObject(jsonstr));
			url = data.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(context, DianShiWeb.class);
		intent.putExtra("title", "");
		intent.putExtra("url", url);
		intent.putExtra("titletype", "3");
		context.startActivity(intent);
	}

	/**
	 * 跳转到订单界面
	 */
	@JavascriptInterface
	public void gotoFinish(String json) {
		Intent intent = new Intent();
		intent.setClass(context, Order.class);
		intent.putExtra("is_from_pay", true);
		if (IS_FROM_MALL_ORDER != null) {
			intent.putExtra("isformMallOrder", PayJsInterface.IS_FROM_MALL_ORDER);
		}
		// setFlags replaces any other flags. With CLEAR_TOP, an Order already in the task is
		// brought forward and the activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


	/**
	 * 跳转我的红包
	 */
	@JavascriptInterface
	public void gotoMyBonus(String json) {

		Intent mybouns = new Intent(context, MyBountNew.class);
		context.startActivity(mybouns);

	}

}
