/*
 * HTTP response listener that forwards the response for one order to the owning adapter's handler.
 * The message has what set to 0 and carries the order's id in a Bundle, so OrderResponseHandler
 * knows which order it concerns.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.os.Bundle;
import android.os.Message;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.http.ResponseListener;

class OrderRequestCallback implements ResponseListener {
	final PurchaseOrderAdapter owner;
	final ItemBean bean;

	OrderRequestCallback(PurchaseOrderAdapter owner, ItemBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onResponse(Response response) {
		// Posting through the handler moves the result onto the handler's thread before any UI
		// work happens.
		Message msg = owner.handler.obtainMessage(0, response);
		Bundle data = new Bundle();
		data.putString("id", bean.getId());
		msg.setData(data);
		msg.what = 0;
		owner.handler.sendMessage(msg);
	}
}
