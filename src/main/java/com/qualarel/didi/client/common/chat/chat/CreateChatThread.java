/*
 * Background thread that gives AChat a Smack chat with toUserName. It first tries to reuse the
 * thread ID cached in ChatThreadCache; if that yields no chat, it creates a new chat and caches
 * its thread ID.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.jivesoftware.smack.XMPPConnection;

class CreateChatThread extends Thread {
    final AChat chat;
    
    CreateChatThread(AChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void run() {
        super.run();
        
        // With no cached entry, threadId is null and is passed to getThreadChat as it is.
        String threadId = (String) ChatThreadCache.threadIds.get(chat.toUserName);
        
        XMPPConnection conn = ConnectionManager.getInstance().getConnection();
        if (conn != null) {
            try {
                chat.chat = conn.getChatManager().getThreadChat(threadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (chat.chat == null && conn != null) {
            try {
                chat.chat = conn.getChatManager().createChat(chat.toUserName, null);
                
                ChatThreadCache.threadIds.put(chat.toUserName, chat.chat.getThreadID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (chat.chat == null && conn == null) {
            // With no connection, the disconnected flag is set, so status 38 in
            // ChatBroadcastReceiver will call createChat.
            chat.disconnected = true;
        }
    }
    
}
