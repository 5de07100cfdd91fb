/*
 * Posted to the UI thread by OrderMallFragment.onMsgEvent; it reloads the all, pay, shipped and
 * received lists through refreshTabsExceptComplete, leaving the evaluate and complete lists as
 * they are.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;

class CompleteOrderTask implements Runnable{

	final OrderMallFragment fragment;

	final SystemMsgBean systemMsgBean;

	CompleteOrderTask(OrderMallFragment orderMallFragment, SystemMsgBean systemMsgBean) {
		fragment = orderMallFragment;
		this.systemMsgBean= systemMsgBean;
	}

	@Override
	public void run() {
		fragment.refreshTabsExceptComplete(systemMsgBean.getExtId());
	}

}
