/*
 * Posted by OrderMallFragment.onMsgEvent; it passes the message's ext id to markOrderReceived,
 * which updates the all and pay pages and adds the order to the shipped page.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;

class ReloadOrderTask implements Runnable{

	final OrderMallFragment fragment;

	final SystemMsgBean systemMsgBean;

	ReloadOrderTask(OrderMallFragment orderMallFragment, SystemMsgBean systemMsgBean) {
		fragment = orderMallFragment;
		this.systemMsgBean= systemMsgBean;
	}

	@Override
	public void run() {
		
		fragment.markOrderReceived(systemMsgBean.getExtId());
	}

}
