/*
 * Attaches a fresh ChatMessageListener to every chat the Smack ChatManager reports, so messages
 * from each chat reach the ImService.
 */
package com.mellalix.xmpp.core.service;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

/**
 * 会话侦听器
 */
class ChatCreatedListener implements ChatManagerListener {

    final ImService service;

    ChatCreatedListener(ImService imservice) {
        service = imservice;
    }

    public void chatCreated(Chat chat, boolean createdLocally) {

        // Runs for chats opened locally and remotely alike; the new listener holds this object to
        // get at the service.
        chat.addMessageListener(new ChatMessageListener(this));
    }
}
