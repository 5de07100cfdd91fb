/*
 * Handles the demand submission reply. On OK, the reply is parsed into a RequestmentMsgBean for
 * the current sid and passed to startSendThread. Any other status shows the server's info text
 * through SendDemandSubmitErrorRunnable on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.http.ResponseListener;

class SendDemandSubmitCallback implements ResponseListener {
	final DiDiSendDemandActivity activity;

	SendDemandSubmitCallback(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response result) {
		switch (result.getStatus()) {
		case OK:
			final RequestmentMsgBean msgBean = activity.parseRequestMsg(
					result.getJson(), activity.sid);
			activity.startSendThread(msgBean);

			break;

		default:
			activity.runOnUiThread(new SendDemandSubmitErrorRunnable(this,
					result));
			break;
		}
	}
}
