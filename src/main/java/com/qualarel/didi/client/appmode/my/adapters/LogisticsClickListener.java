package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class LogisticsClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	LogisticsClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The order id is appended without URL encoding, so it must contain only characters valid
		// in a query string.
		UrlRouter.startActivityWithType(
				"http://www.mall.example/web/wechat/wuliu-details.html?orderid="
						+ adapter.orders.get(position).getOrder_id(), 0,
				adapter.activity.getResources().getString(
						R.string.order_logiston_detail), adapter.activity,
				CommonNetWebview.class);
	}

}
