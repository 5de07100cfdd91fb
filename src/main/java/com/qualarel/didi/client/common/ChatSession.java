/*
 * Sends a demand decision for a request through a DemandService. Closing cancels the pending
 * request and drops the listener, so later replies reach no one.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife.carlife.DemandService;
import com.qualarel.didi.client.base.HttpRequester;

public class ChatSession implements Callback {
	public ResultListener listener = null;
	protected HttpRequester session = null;
	public Context context = null;

	public ChatSession(Context context, ResultListener listener) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSend(String requestId, String sid) {
		ChatResponseHandler handler = new ChatResponseHandler(this, sid, requestId);
		String uid = ClientApplication.getInstance().getLoginInfo().getUserId();
		session = new DemandService(handler);
		// The context must be an Activity, because the response handler also casts it to post
		// results on the UI thread.
		session.setActivity((Activity) context);
		((DemandService) session).decideDemand(sid, uid, requestId, true);
	}

	@Override
	public void onClose() {
		if (this.session != null) {
			this.session.cancel();
			this.session = null;
		}
		this.listener = null;
	}

}
