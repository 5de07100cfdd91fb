/*
 * Handles a chat message event on the UI thread, and only RECEIVE_MSG is acted on. A received
 * message refreshes the message count, and a system or dynamic message also passes its system type
 * to handleResultCode. A dynamic message then reloads the dynamic fragment, after which
 * MessageRefreshCallback updates the unread badge.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;

class MessageEventRunnable implements Runnable {
    final HomePageActivity activity;
    final MsgManager.MsgListener.MsgEventType type;
    final Msg msg;
    MessageEventRunnable(HomePageActivity activity, MsgManager.MsgListener.MsgEventType type, Msg msg){
        this.activity = activity;
        this.type = type;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == type) {
            activity.refreshMsgCount();
            // Any other Msg subclass only refreshes the count.
            if (msg instanceof SystemMsgBean) {
                SystemMsgBean systemMsg = (SystemMsgBean) msg;
                activity.handleResultCode(systemMsg.getSystemType());
            } else if (msg instanceof DynamicMsgBean) {
                DynamicMsgBean dynamicMsg = (DynamicMsgBean) msg;
                activity.handleResultCode(dynamicMsg.getSystemType());
                activity.dynamicFragment.loadData(new MessageRefreshCallback(this));
            }
        }
    }
}
