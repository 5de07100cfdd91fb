/*
 * Runs on the UI thread for a matched incoming message: it appends the message to the chat's list,
 * then calls onMessageReceived and onMessagesLoaded with the whole list.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class ReceivedMessageRunnable implements Runnable {
    final ChatMessageListener listener;
    final XmppMsgBean message;
    
    ReceivedMessageRunnable(ChatMessageListener listener, XmppMsgBean message) {
        this.listener = listener;
        this.message = message;
    }
    
    @Override
    public void run() {
        listener.chat.messages.add(message);
        listener.chat.onMessageReceived(message);
        listener.chat.onMessagesLoaded(listener.chat.messages);
    }
}
