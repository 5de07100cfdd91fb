/*
 * Opens a chat about one listed business when its view is clicked. It builds a message bean from
 * the item's fields and the current login, wraps it in an intent bean, and hands both to the chat
 * opener. The chat opener also gets the item's category and the nearby screen's business id.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.IntentHelper;

class ChatShareClickListener implements View.OnClickListener {

	final NearbyBusiness.NearbyBusinessAdapter adapterHolder;
	final NearbyBusiness.BusinessItem item;

	ChatShareClickListener(NearbyBusiness.NearbyBusinessAdapter adapter,
			NearbyBusiness.BusinessItem curItem) {
		this.adapterHolder = adapter;
		this.item = curItem;
	}

	@Override
	public void onClick(View v) {
		XmppIntentBean xmbean = new XmppIntentBean();
		XmppMsgBean xmppbean = new XmppMsgBean();
		xmppbean.setMsgid("1");
		xmppbean.setMsgtime(DateUtils.currentTimeString());
		xmppbean.setMsgtype(Msg.MsgKind.XMPP.toString());
		xmppbean.setReadstate(0);
		xmppbean.setStatus(1);// 接收类型
		xmppbean.setUserlogo(item.getLogo());// 头像
		xmppbean.setContentType(XmppMsgBean.CONTENT_TYPE_CONSULT);// 车生活消息类型
		// The item's tags value serves as the merchant id here, and below it is the prefix of both
		// the sender address and the intent bean's name.
		xmppbean.setMid(item.getTags());// 商家标示id
		xmppbean.setUid(ClientApplication.getInstance()
		.getLoginInfo().getUserId());// 会话id
		xmppbean.setDid(ClientApplication.getInstance()
		.getLoginInfo().getUserId());// 登入的用户
		// Sender and receiver addresses share one shape: an id, a fixed infix that differs between
		// the two sides, an at sign, and the service name read with the nearby screen as context.
		xmppbean.setFromSubJid(item.getTags() + "_2_dd@" + LoginPrefs
		.getServiceName(adapterHolder.nearbyBusiness));
		xmppbean.setToSubJid(ClientApplication.getInstance()
		.getLoginInfo().getUserId()
		+ "_1_dd@" + LoginPrefs.getServiceName(adapterHolder.nearbyBusiness));// 接收人jid
		xmppbean.setFromname(item.getName());// 发送人名字
		xmppbean.setTitle(item.getPhone());
		xmppbean.setContent(item.getAddress());// 地址
		// Current and last money both get the same price value from the item.
		xmppbean.setNowMoney(item.getPrice());
		xmppbean.setLastMoney(item.getPrice());

		xmppbean.setCarType(item.getStatus());// 业务类型

		xmbean.setMsg(xmppbean);
		// Must match the sender address built above, since both are rebuilt from the same tags and
		// service name.
		xmbean.setName(item.getTags() + "_2_dd@" + LoginPrefs
		.getServiceName(adapterHolder.nearbyBusiness));// 消息名字
		Logger.logDebug("nearby", "nearbyBusinessbean.getIcon():"+item.getLogo());
		xmbean.setType(item.getLogo());
		xmbean.setContent(item.getName());
		xmbean.setUrl("1");

		// The nearby screen is the context, and category and business id pass through unchanged.
		IntentHelper.openChat(
				adapterHolder.nearbyBusiness,
				xmbean,
				item.getCategory(),adapterHolder.nearbyBusiness.businessId);
	}
}
