package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * Opens hot goods for the consult bean and message captured when the row was bound, not for
 * whatever the row shows later.
 */
class ConsultClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	/** 消息详情 */
	final MsgConsultBean msgConsultBean;
	/** 消息对象 */
	final XmppMsgBean xmppMsgBean;

	ConsultClickListener(ChatAdapter adapter, MsgConsultBean msg, XmppMsgBean xmppMsgBean2) {
		this.adapter = adapter;
		this.msgConsultBean = msg;
		this.xmppMsgBean = xmppMsgBean2;
	}

	@Override
	public void onClick(View v) {
		// The consult msgid holds the goodsId parsed from the message JSON in IMMsgManager, so
		// this passes a goods id.
		adapter.openHotGoods(msgConsultBean.getMsgid(), xmppMsgBean.getCarType());
	}
}
