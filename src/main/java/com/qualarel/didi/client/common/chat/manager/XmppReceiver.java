/*
 * Broadcast receiver that wires and unwires message handling as the XMPP connection status
 * changes, with the int extra "status" choosing the action. Statuses 35 and 38 register the demand
 * packet listener, install MsgManager's message handler and demand listener, save the connection's
 * service name and register for push. Statuses 33 and 37 detach the message handler and the demand
 * listener.
 */
package com.qualarel.didi.client.common.chat.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualarel.didi.client.common.logging.Logger;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.manager.ConnectionManager;

/**
 * 处理xmpp连接状态广播
 * 
 */
public class XmppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		int status = intent.getIntExtra("status", -1);
		Logger.logDebug("xmppreceiver", "get xmpp broadcast action:" + status);
		// An intent without a status extra yields -1 and is ignored, as is any status not listed
		// below.
		if (status == -1) {
			return;
		}
		switch (status) {
		case 35:
		case 38:
			// The packet listener is registered before the demand listener is added.
			// registerPacketListener replaces any earlier registration on the connection, and
			// addListener ignores a duplicate, so repeated broadcasts do not double delivery.
			DemandManager.getInstance().registerPacketListener();
			Logger.logDebug("xmppreceiver", "receiver is start");
			// 绑定xmpp消息处理
			MessageManagerHandler.getInstance(context).setXmppMessageHandler(
					MsgManager.getInstance().messageHandler);
			DemandManager.getInstance().addListener(
					MsgManager.getInstance().demandListener);
			// A failure while saving the service name or registering push is printed and
			// swallowed, so the handlers bound above stay in place.
			try {
				// 保存server
				LoginPrefs.saveServiceName(context, ConnectionManager
						.getInstance().getConnection().getServiceName());
				PushRegistrar.registerPush("1", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 33:
		case 37:
			MessageManagerHandler.getInstance(context).setXmppMessageHandler(
					null);
			DemandManager.getInstance().removeListener(
					MsgManager.getInstance().demandListener);
			break;
		default:
			break;
		}
	}

}
