/*
 * Shows the outcome of a payment that has just finished and sends the user on from it. initView
 * reads the status and message from the intent extras, sets up the web view and its top-bar
 * handler, then calls handlePayResult. On success it builds jsCommand from location, user id and
 * either an order id or a recharge id, and sends a matching status query whose reply goes to the
 * callback object. On failure it shows a toast and closes. Pressing back runs navigateAfterPay,
 * which picks a destination by the "type" extra before the default back handling.
 */
package com.qualarel.didi.client.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.WebHandler;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.handler.PayShareManager;
import com.qualarel.didi.client.web.handler.LoadingPopup;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.order.EvaluateRequest;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.qualarel.didi.client.web.webview.DianShiWeb;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果页面
 */
public class PayResultInfoActivity extends BaseWebViewActivity {

	/**
	 * Returned unchanged by getContentUrl, which the base web view activity asks for.
	 */
	private String pageUrl;

	// 支付结果,默认设置为Fail
	private PayStatus payResultCode = PayStatus.STATUS_FAILURE;

	// 如果状态为FAIL，则表示支付失败的消息
	private String payResultMsg;
	private int resultType;
	private String title;

	MyWebView webView = null;

	LoadingDialog loadingDialog;

	private EvaluateRequest orderStatusRequest;

	// 画面标题
	TextView titleView;

	// 加载画面等待交易的URL
	String waitPageUrl;

	String endPageUrl;

	String cachedUrl = null;

	boolean pageLoaded = true;

	// 传给页面的 javascript 命令
	String jsCommand;

	WebHandler topBarHandler;

	@Override
	public void initView() {
		setContentView(R.layout.webview_dicombo);
		webView = (MyWebView) findViewById(R.id.wv_dicombo_webview);
		title = getIntent().getStringExtra("title");
		topBarHandler = new PayShareManager(
				this, findViewById(R.id.topBarLayout),
				new BackListener(this), 0,
				new ShareListener(this));
		WebViewBinder.bind(webView,
				topBarHandler);
		endPageUrl = "file://" + getFilesDir().toString() + File.separator
				+ "assets/pay/EndTrsc.html";
		waitPageUrl = "file://" + getFilesDir().toString() + File.separator
				+ "assets/pay/WaitTrsc.html";
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// A bundle without the "payResultCode" key leaves this null, and handlePayResult then
			// takes the failure branch, just as with no extras at all.
			payResultCode = (PayStatus) data
					.getSerializable("payResultCode");
			payResultMsg = data.getString("payResultMsg");
		}
		// A missing "type" extra gives 0, so back navigation goes to the home tab.
		resultType = getIntent().getIntExtra("type", 0);
		TitleBarHelper.init(this, title,
				new TitleListener(this));
		titleView = (TextView) findViewById(5);

		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));

		// 支付成功/失败回调处理
		handlePayResult();
	}

	@Override
	public void initData() {
		loadingDialog = new LoadingDialog(this,
				getString(R.string.loading));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume is passed on only when the handler is a LoadingPopup and already has a share
		// manager; otherwise nothing is forwarded.
		if (topBarHandler instanceof LoadingPopup) {
			if (((LoadingPopup) topBarHandler)
					.getShareManager() != null) {
				((LoadingPopup) topBarHandler)
						.getShareManager().onResume();
			}
		}
	}

	@Override
	public void initListeners() {
	}

	public void handlePayResult() {
		// Also logs the getAddress value, because that value chooses between the order branch and
		// the recharge branch below.
		Logger.debug("PayResultInfoActivity", "mDiDiPayResultCodes=" + payResultCode
				+ " ，errorMsg=" + payResultMsg + "，PayState:"
				+ ClientApplication.getApplication().getAddress());
		if (payResultCode == PayStatus.STATUS_SUCCESS) { // 支付成功
			// "0" selects the order branch, which puts getLatitude() in as "orderid". Any other
			// value selects the recharge branch, which puts getLongitude() in as "id". Both wrap
			// the JSON in set('...') behind a javascript: URL.
			if ((ClientApplication.getApplication().getAddress())
					.equals("0")) {
				jsCommand = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams
						+ ",\"ver\":\""
						+ "1.6.1"
						+ "\",\"longitude\":"
						+ ClientApplication.getLocation().getLongitude()
						+ ",\"latitude\":" + ClientApplication.getLocation().getLatitude()
						+ ",\"userid\":"
						+ ClientApplication.getApplication().getUser().getUserId()
						+ ",\"orderid\":" + ClientApplication.getApplication().getLatitude() + ",\"type\":\"order\""
						+ "}')";
				queryOrderStatus();
			} else {
				jsCommand = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams
						+ ",\"ver\":\""
						+ "1.6.1"
						+ "\",\"longitude\":"
						+ ClientApplication.getLocation().getLongitude()
						+ ",\"latitude\":" + ClientApplication.getLocation().getLatitude()
						+ ",\"userid\":"
						+ ClientApplication.getApplication().getUser().getUserId()
						+ ",\"id\":" + ClientApplication.getApplication().getLongitude() + ",\"type\":\"recharge\""
						+ "}')";
				queryRechargeStatus();
			}
		} else {
			// 支付失败
			if ("TenPay cancel".equals(payResultMsg)) {
				// Only the exact, case-sensitive text "TenPay cancel" gets the cancel notice. Any
				// other message, null included, gets the failure notice.
				Toast.makeText(this, R.string.notice_info_pay_cancel,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.notice_info_pay_failed,
						Toast.LENGTH_SHORT).show();
			}
			// A failed payment closes the page without calling navigateAfterPay.
			finish();
		}
	}

	/* 向服务器查询订单支付状态 */
	final void queryOrderStatus() {
		// Each query replaces orderStatusRequest; the server's reply reaches this activity through
		// OrderRequestCallback.
		orderStatusRequest = new EvaluateRequest(
				new OrderRequestCallback(
						this));
		Logger.debug("PayResultInfoActivity",
				"ClientApplication.getApplication().getOrderId():"
						+ ClientApplication.getApplication()
								.getLatitude());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				ClientApplication.getApplication().getUser().getUserId());
		map.put("orderid", ClientApplication.getApplication().getLatitude());
		orderStatusRequest.checkOrderPayStatus(map,
				true);
	}

	@Override
	public String getContentUrl() {
		return pageUrl;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Navigation starts first; super then runs the default back handling, which finishes this
		// activity.
		navigateAfterPay();
		super.onBackPressed();
	}

	public String getMallOrderFlag() {
		String isFromMallOrder = "0";
		try {
			// A non-null static flag wins over the "isformMallOrder" extra. If reading either
			// throws, the result stays "0".
			isFromMallOrder = PayShareManager.IS_FROM_MALL_ORDER != null ? PayShareManager.IS_FROM_MALL_ORDER
					: getIntent().getStringExtra("isformMallOrder");
		} catch (Exception e) {
		}
		// Resetting to "0" consumes the flag. Because "0" is non-null, later calls return "0" and
		// never fall back to the extra.
		PayShareManager.IS_FROM_MALL_ORDER = "0";
		return isFromMallOrder;
	}

	/* 向服务器查询充值状态 */
	final void queryRechargeStatus() {
		// Same flow as queryOrderStatus, but with a recharge callback and the id taken from
		// getLongitude().
		orderStatusRequest = new EvaluateRequest(
				new RechargeRequestCallback(
						this));
		Logger.debug("PayResultInfoActivity",
				"微信支付回调userid rechargeid：" + ClientApplication.getApplication().getLongitude());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				ClientApplication.getApplication().getUser().getUserId());
		map.put("id", ClientApplication.getApplication().getLongitude());
		orderStatusRequest.checkRechargeStatus(map,
				true);
	}

	/**
	 * navigateAfterPay: 返回用户要求的页面.
	 */
	protected void navigateAfterPay() {
		// Type 3 opens a web page carrying the user id and login token. Type 0 returns to the home
		// tab. Type 4 opens Order. Any other type starts nothing, and back then just closes this
		// page.
		if (resultType == 3) {
			openWebPage(
					"https://www.app.example/sdp/circle/myPurchase?userid="
							+ ClientApplication.getApplication().getUser()
									.getUserId()
							+ "&logintoken="
							+ ClientApplication.getApplication().getLoginToken()
							+ "",
					"3", "点嘀成金");
		} else {
			if (resultType == 0) {
				// 启动主页
				Intent intent = new Intent(PayResultInfoActivity.this,
						TabHomeActivity.class);
				// CLEAR_TOP plus SINGLE_TOP reuses an existing home activity and removes the
				// activities stacked above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Set before starting the home tab, so the flag is already true when it shows.
				DiDiIndex.needsCarRefresh = true;
				startActivity(intent);
			} else if (resultType == 4) {
				Intent intent = new Intent();
				intent.setClass(PayResultInfoActivity.this, Order.class);
				intent.putExtra("isformMallOrder", getMallOrderFlag());
				intent.putExtra("is_from_pay", true);
				startActivity(intent);
			}
		}
	}

	/*
	 * 跳到网页
	 */
	private void openWebPage(String webUrl, String tag, String title) {
		Intent i = new Intent();
		// The title and the tag travel as "title" and "titletype" extras.
		i.setClass(PayResultInfoActivity.this, DianShiWeb.class);
		i.putExtra("title", title);
		i.putExtra("url", webUrl);
		i.putExtra("titletype", tag);
		startActivity(i);

	}
}
