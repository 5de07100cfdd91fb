/*
 * Asks before sharing: a click shows a RemindDialog with the notice hint and two button labels,
 * and only ShareNoticeListener's confirm path, given this listener and the clicked view, starts
 * the share.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;

class ShareClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	ShareClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RemindDialog dialog = new RemindDialog(adapter.activity, adapter.activity
				.getResources().getString(R.string.mall_order_notice_hint),
				adapter.activity.getResources()
						.getString(R.string.mall_order_notice_left), adapter.activity
						.getResources().getString(R.string.mall_order_notice_right),
				new ShareNoticeListener(this, v));
		dialog.show();
	}

}
