/*
 * Handler that appends the XmppMsgBean in msg.obj to the chat's message list and notifies the
 * chat, all while holding the lock on that list.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;

class ChatMessageHandler extends Handler {

    final AChat chat;
    
    ChatMessageHandler(AChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void handleMessage(Message msg) {
        XmppMsgBean xmppMsg = (XmppMsgBean) msg.obj;
        
        // When readstate is 0, did is the sender jid up to the first underscore, so "12_x" gives
        // "12"; otherwise did is "".
        String did = xmppMsg.getReadstate() == 0 ? xmppMsg.getFromSubJid().split("_")[0] : "";
        IMMsgManager.getInstance().setDidByMsgid(xmppMsg, did);
        
        synchronized (chat.messages) {
            chat.messages.add(xmppMsg);
            chat.onMessageReceived(xmppMsg);
            chat.onMessagesLoaded(chat.messages);
        }
    }
}
