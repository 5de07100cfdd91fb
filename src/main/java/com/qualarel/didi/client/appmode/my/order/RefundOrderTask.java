/*
 * Posted to the UI thread by OrderMallFragment.onMsgEvent; it reloads all pages except evaluate
 * through refreshTabsExceptEvaluate, and each page skips the reload if it is already loading.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;

class RefundOrderTask implements Runnable{

	final OrderMallFragment fragment;

	final SystemMsgBean systemMsgBean;

	RefundOrderTask(OrderMallFragment orderMallFragment, SystemMsgBean systemMsgBean) {
		fragment = orderMallFragment;
		this.systemMsgBean= systemMsgBean;
	}

	@Override
	public void run() {
		
		fragment.refreshTabsExceptEvaluate(systemMsgBean.getExtId());
	}

}
