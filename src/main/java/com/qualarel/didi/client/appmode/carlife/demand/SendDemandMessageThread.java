/*
 * Background thread that saves one RequestmentMsgBean through the MsgManager singleton, keeping
 * that save off the thread that starts it.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;

class SendDemandMessageThread extends Thread {
	final DiDiSendDemandActivity activity;
	final RequestmentMsgBean bean;

	SendDemandMessageThread(DiDiSendDemandActivity activity,
			RequestmentMsgBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void run() {
		MsgManager.getInstance().saveRequestmentMsg(this.bean);
	}
}
