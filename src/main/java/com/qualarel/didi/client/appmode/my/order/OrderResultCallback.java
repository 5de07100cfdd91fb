/*
 * Handles the notice response for OrderMallFragment: on OK the raw JSON is sent to noticeHandler
 * in a pooled Message, and that handler updates the rebate bar; other statuses only log the
 * response info.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;

class OrderResultCallback implements ResponseListener{

	final OrderMallFragment fragment;

	OrderResultCallback(OrderMallFragment orderMallFragment) {
		fragment = orderMallFragment;
	}

	 

	@Override
	public void onResponse(Response response) {
		switch (response.getStatus()) {
		case OK:
		Message message=Message.obtain();
		message.obj=response.getJson();
		fragment.noticeHandler.sendMessage(message);
			break;
		default:
			 DebugLog.logDebug("OrderMallFragment", response.getInfo());
			break;
		}
	}

}
