/*
 * Throttled click handler that opens PurchaseOrderDetail for one order. It passes the bean as the
 * order_bean extra and starts the screen for a result with request code 7 from the owning
 * adapter's context.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseOrderDetail;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OrderDetailClickListener extends ThrottledClickListener {
	final ItemBean bean;
	final PurchaseOrderAdapter owner;

	OrderDetailClickListener(PurchaseOrderAdapter owner, ItemBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onSafeClick(View v) {
		Intent i = new Intent(owner.context, PurchaseOrderDetail.class);
		i.putExtra("order_bean", this.bean);
		// The screen starts only when that context is an Activity, because startActivityForResult
		// is defined there; otherwise the click does nothing.
		if(owner.context instanceof Activity) {
			((Activity) owner.context).startActivityForResult(i, 7);
		}
	}
}
