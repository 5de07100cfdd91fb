/*
 * Click listener that opens the demand detail screen for the demand tied to one chat message.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.demand.OrderDemandDetail;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/** 点击需求卡片跳转到需求详情页面 */
class OrderDemandClickListener implements View.OnClickListener {
	final ImMessageAdapter adapter;
	/** 消息对象 */
	final XmppMsgBean xmppMsgBean;

	OrderDemandClickListener(ImMessageAdapter adapter, XmppMsgBean item) {
		this.adapter = adapter;
		xmppMsgBean = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, OrderDemandDetail.class);
		// The demand id is read from the message at click time and passed under the extra key
		// "did". The detail activity has to read it under that same name.
		intent.putExtra("did", xmppMsgBean.getDid());
		adapter.context.startActivity(intent);
	}
}
