/*
 * Builds a JavaScript call that carries a JSON payload of request parameters, location, user id
 * and order id. It then opens the pay web activity on a local result page and passes the call and
 * the launcher's pay type along. PaymentLauncher runs it on the UI thread after an OK response
 * whose payid is not 4, 5 or 6.
 */
package com.qualarel.didi.client.common.pay;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

class OpenPayResultWebRunnable implements Runnable {
	final PaymentLauncher owner;
	final ShopDetailBean payInfo;
	OpenPayResultWebRunnable(PaymentLauncher owner, ShopDetailBean payInfo) {
		this.owner = owner;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// The JSON is built by concatenation: commonParams, the coordinates, the user id and the
		// order id from payInfo.getName() go in as raw text, unquoted and unescaped, while ver is
		// a quoted literal.
		String data = "{" + "\"host\":" + ApiConfig.commonParams + "," + "\"ver\":"
				+ "\"1.6.1\"" + "," + "\"longitude\":"
				+ ClientApplication.getLocationInfo().getLongitude() + ","
				+ "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," + "\"userid\":"
				+ ClientApplication.getInstance().getLoginInfo().getUserId() + "," + "\"orderid\":" + payInfo.getName()
				+ "" + "}";
		// The payload is wrapped in single quotes as the argument of set, e.g. data
		// {"ver":"1.6.1"} gives javascript:set('{"ver":"1.6.1"}').
		String url = "javascript:set('" + data + "')";

		Intent intent = new Intent();
		intent.setClass(owner.context, DianDiPayWeb.class);
		intent.putExtra("title", "支付结果");
		intent.putExtra("url", "file://" + owner.context.getFilesDir().toString()
				+ File.separator + "assets/pay/EndTrsc.html");
		Logger.logDebug("DianDiJsPay","type:"+owner.payType);
		intent.putExtra("loadurl", url);
		intent.putExtra("type",owner.payType);
		Logger.logDebug("DianDiJsPay",payInfo.getName());
		Logger.logDebug("DianDiJsPay",url);
		owner.context.startActivity(intent);
	}
}
