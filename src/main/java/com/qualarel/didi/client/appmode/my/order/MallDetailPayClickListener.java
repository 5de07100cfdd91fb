/*
 * Starts the in-app payment web page for the current order. A click builds a JavaScript set(...)
 * call that carries a JSON object with the common request parameters, location, user id and order
 * id. It then passes that call and a local HTML page to DianDiPayWeb.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.web.jsbridge.PayJsInterface;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

class MallDetailPayClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailPayClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String commonParam = ApiConfig.commonParams;
		String longitude = String.valueOf(ClientApplication.getInstance().getLocationInfo().getLongitude());
		// Values are joined in without quotes, so commonParams must already be valid JSON text and
		// the ids must fit as bare JSON values; for example, order id 42 ends the call with
		// "orderid":42}').
		String linkUrl = "javascript:set('{" + "\"host\":" + commonParam + "," + "\"ver\":\"1.6.1\"" + ","
				+ "\"longitude\":" + longitude + "," + "\"latitude\":"
				+ ClientApplication.getInstance().getLocationInfo().getLatitude() + "," + "\"userid\":"
				+ ClientApplication.getInstance().getLoginInfo().userId + "," + "\"orderid\":"
				+ activity.orderBean.getOrder_id() + "}')";

		Intent intent = new Intent();
		intent.setClass(activity, DianDiPayWeb.class);
		intent.putExtra("title", activity.getResources().getString(R.string.serve_detail_querenzhifu));
		// The page path is built from the app's files directory as
		// <filesDir>/assets/pay/ConfirmPay.html, so the page must exist there.
		intent.putExtra("url",
				"file://" + activity.getFilesDir().toString() + File.separator + "assets/pay/ConfirmPay.html");
		intent.putExtra("loadurl", linkUrl);
		intent.putExtra("type", 1);
		intent.putExtra("currIsConfirmPay", true);
		intent.putExtra("isformMallOrder", "0");
		// The static flag is set to the same "0" as the isformMallOrder extra before the page
		// starts.
		PayJsInterface.IS_FROM_MALL_ORDER = "0";
		activity.startActivity(intent);
	}
}
