/*
 * Listens for the "client.im.xmppchanged" broadcast and uses its integer status extra to close or
 * recreate the AChat's chat session.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatBroadcastReceiver extends BroadcastReceiver {
    final AChat chat;
    
    ChatBroadcastReceiver(AChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("client.im.xmppchanged".equals(action)) {
            // A missing extra gives -1, which falls to the default branch and does nothing; only
            // statuses 37 and 38 act.
            int status = intent.getIntExtra("status", -1);
            
            switch (status) {
                case 37:
                    chat.closeChat();
                    break;
                // The disconnected flag checked here is set by CreateChatThread when it found no
                // connection.
                case 38:
                    if (chat.disconnected) { // 只有断开连接后又连接才需要重新创建chat对象,防止重复创建
                        chat.createChat();
                    }
                    break;
                default:
                    break;
                    
            }
        }
    }
}
