/*
 * Runs on the UI thread for system messages handed over by OrderMallFragment.onMsgEvent; it logs
 * the message's ext id and reloads the all, received and shipped order lists through
 * refreshReceivingTabs.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.DebugLog;

class CancelOrderTask implements Runnable{

	final OrderMallFragment fragment;

	final SystemMsgBean systemMsgBean;

	CancelOrderTask(OrderMallFragment orderMallFragment, SystemMsgBean systemMsgBean) {
		fragment = orderMallFragment;
		this.systemMsgBean= systemMsgBean;
	}

	@Override
	public void run() {
		DebugLog.logDebug("OrderMallFrament", "614:" + systemMsgBean.getExtId());
		fragment.refreshReceivingTabs(systemMsgBean.getExtId());
	}

}
