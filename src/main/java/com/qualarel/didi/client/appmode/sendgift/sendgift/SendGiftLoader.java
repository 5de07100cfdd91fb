/*
 * Starts gift index and gift detail requests for an activity, each with a fresh GiftApi wired to
 * the matching response handler. The request field holds only the latest GiftApi, which the detail
 * handler uses to hide loading.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.appmode.sendgift.api.GiftApi;
import com.qualarel.didi.client.common.listener.EmptyCallback;

import java.util.HashMap;
import java.util.Map;

public class SendGiftLoader {
	
	Activity activity;
	GiftApi request;
	
	public SendGiftLoader(Activity aty) {
		activity = aty;
	}
	
	public void loadList(GiftCallback callback) {
		request
		= new GiftApi(new GiftListResponseHandler(this, callback));
		request.setActivity(activity);
		// onFinish is called on the callback before the request is sent, not after the reply.
		callback.onFinish();
		Map<String, String> data = new HashMap<String, String>();
		request.loadGiftIndex(data);
	}

	public void loadDetail(String id, EmptyCallback callback, View v) {
		request
		= new GiftApi(new GiftDetailResponseHandler(this, callback));
		request.setActivity(activity);
		callback.onFinish();
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", id);
		request.loadGiftSubjectDetail(data, v);
	}
}
