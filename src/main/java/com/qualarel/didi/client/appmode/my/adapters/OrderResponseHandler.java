/*
 * Handler that takes the order responses posted by OrderRequestCallback and parses their JSON
 * body. On an OK status for a message with what 0, it asks the hosting PurchaseOrderActivity to
 * update the order whose id travels in the message data.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseOrderActivity;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseHandler extends Handler {
	final PurchaseOrderAdapter owner;

	OrderResponseHandler(PurchaseOrderAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseListener.Response res = (ResponseListener.Response) msg.obj;

		try {

			// Parsing up front means a malformed body throws here; the exception is only printed
			// and the status switch is skipped.
			new JsonWrapper(new JSONObject(res.getJson()));
			switch (res.getStatus()) {
			case OK:
				// Both the what check and the Activity type check must pass; all other statuses
				// fall to default and are ignored.
				if(msg.what == 0) {
					if(owner.context instanceof PurchaseOrderActivity) {
						((PurchaseOrderActivity) owner.context).updateAfterReceipt(msg.getData().getString("id"));
					}
				}
				break;

			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
