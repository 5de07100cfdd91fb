/*
 * Receives message events from MsgManager and keeps only XmppMsgBean messages whose sender bare
 * jid matches the chat's toUserName. For RECEIVE_MSG events it hands each one to the UI thread
 * through ReceivedMessageRunnable.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.DebugLog;

class ChatMessageListener implements MsgManager.MsgListener{
    final AChat chat;

    ChatMessageListener(AChat chat) {
        this.chat = chat;
    }

    @Override
    public void onMsgEvent(Msg msg, MsgEventType eventType) {
        chat.logDebug("msg", "receive msg..");
        if (msg instanceof XmppMsgBean) {
            final XmppMsgBean xmppMsg = (XmppMsgBean) msg;
            
            String did = xmppMsg.getDid();
            // fromId is the sender jid up to the first underscore; it replaces did when did is
            // null, empty or the text "null".
            String fromId = xmppMsg.getFromSubJid().split("_")[0];
            DebugLog.logInfo("wuu", "msg.getFromSubJid().split()[0]=" + xmppMsg.getFromSubJid().split("/")[0]);
            DebugLog.logInfo("wuu", "toUser.split()[0]=" + chat.toUserName.split("/")[0]);
            DebugLog.logInfo("wuu", "demandId=" + chat.sid);
            if (did == null || did.equals("") || did.equals("null")) {
                did = fromId;
            }
            // The check below compares both jids only up to the first "/", so "a@h/res1" matches
            // "a@h/res2".
            DebugLog.logInfo("wuu", "did=" + did);
            // 只处理来自当前会话对象的消息
            if (xmppMsg.getFromSubJid().split("/")[0].equals(chat.toUserName.split("/")[0])) {
                IMMsgManager.getInstance().setDidByMsgid(xmppMsg, xmppMsg.getMid());
                // Other event types from the same peer still get setDidByMsgid but are not shown.
                if (eventType == MsgEventType.RECEIVE_MSG) {
                    chat.runOnUiThread(new ReceivedMessageRunnable(this, xmppMsg));
                }
            }
        }
    }
}
