/*
 * Posted by OrderMallFragment.onMsgEvent, and for one type also after CompleteOrderTask; it
 * reloads every page except evaluate through refreshAllTabs.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;

class ReceiveGoodsTask implements Runnable{

	final OrderMallFragment fragment;

	final SystemMsgBean systemMsgBean;

	ReceiveGoodsTask(OrderMallFragment orderMallFragment, SystemMsgBean systemMsgBean) {
		fragment = orderMallFragment;
		this.systemMsgBean= systemMsgBean;
	}

	@Override
	public void run() {
		
		fragment.refreshAllTabs(systemMsgBean.getExtId());
		
	}

}
