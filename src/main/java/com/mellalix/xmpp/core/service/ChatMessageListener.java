/*
 * Sorts incoming chat messages: delivery receipts update the stored receipt state, and demand
 * messages and non-empty chat messages go to ImService.handleMessage.
 */
package com.mellalix.xmpp.core.service;

import android.util.Log;

import com.mellalix.xmpp.core.handler.MessageManagerHandler;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class ChatMessageListener implements MessageListener {
    final ChatCreatedListener chatCreatedListener;

    ChatMessageListener(ChatCreatedListener listener) {
        chatCreatedListener = listener;
    }

    public void processMessage(Chat chat, Message message) {
        Log.d("msg", "process Message");
        // For a receipt, the receipt id is passed to updateReceipt with 1 and true, and the
        // message is not handed to the service.
        if (message.isReceipts()) {
            String receiptId = message.getReceiptId();
            Log.d("receipt", "" + receiptId);
            MessageManagerHandler.getInstance(chatCreatedListener.service)
                    .updateReceipt(receiptId, 1, true);
        } else {
            // A demand message is forwarded whatever its body holds, even if the body is empty.
            if (message.getDemand() != null) {
                Log.d("msg", "process demand msg...");
                chatCreatedListener.service.handleMessage(message);
            } else {
                // Other messages are dropped without notice when the body is null or empty, or
                // when the type is error.
                if (message.getBody() != null && !message.getBody().equals("")
                        && message.getType() != Message.Type.error) {
                    Log.d("msg", "process chat msg...");
                    chatCreatedListener.service.handleMessage(message);
                }
            }
        }

    }
}
