/*
 * Opens the confirm-payment page for one mall order. It builds a javascript: call carrying host,
 * coordinates, user id and order id, then starts DianDiPayWeb with a local HTML file as url and
 * that call as loadurl.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.web.jsbridge.PayJsInterface;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

class OpenPayClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	OpenPayClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {// 拼接Js参数
		String host = ApiConfig.commonParams;
		ClientApplication.getInstance();
		String longitude = String.valueOf(ClientApplication.getLocationInfo()
				.getLongitude());
		ClientApplication.getInstance();
		// Values are concatenated as is and only ver is quoted, so a longitude of 116.39 appears
		// as "longitude":116.39 inside the single-quoted argument.
		String js = "javascript:set('{\"host\":"
				+ host
				+ ",\"ver\":\"1.6.1\",\"longitude\":"
				+ longitude
				+ ",\"latitude\":"
				+ ClientApplication.getLocationInfo().getLatitude()
				+ ",\"userid\":"
				+ ClientApplication.getInstance().getLoginInfo().userId
				+ ",\"orderid\":"
				+ adapter.orders.get(position).getOrder_id() + "}')";

		// 构建Intent参数
		Intent intent = new Intent();
		intent.setClass(adapter.activity, DianDiPayWeb.class);
		intent.putExtra(
				"title",
				adapter.activity.getResources().getString(
						R.string.serve_detail_querenzhifu));
		// The page is read from the app's files directory under assets/pay, not from the packaged
		// assets, so it has to exist there before this runs.
		intent.putExtra("url", "file://"
				+ adapter.activity.getFilesDir().toString() + File.separator
				+ "assets/pay/ConfirmPay.html");
		intent.putExtra("loadurl", js);
		intent.putExtra("type", 1);
		intent.putExtra("currIsConfirmPay", true);
		intent.putExtra("isformMallOrder", "0");
		// Static flag in PayJsInterface, set to the same value as the isformMallOrder extra; it is
		// global, so the latest click decides it.
		PayJsInterface.IS_FROM_MALL_ORDER = "0";
		// 启动Intent
		adapter.activity.startActivity(intent);
	}

}
