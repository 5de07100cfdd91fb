/*
 * Runnable that stops the list view's pull-to-refresh and passes the chat's current messages and
 * startIndex to onMessagesPaged.
 */
package com.qualarel.didi.client.common.chat.chat;

class ChatListRefreshTask implements Runnable {

    final PersonalChat chat;
    
    ChatListRefreshTask(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void run() {
        chat.logDebug("PersonalChat", "taskFinish run" + " listview=" + chat.listView);
        
        chat.listView.stopRefresh();
        chat.onMessagesPaged(chat.messages, chat.startIndex);
    }
}
