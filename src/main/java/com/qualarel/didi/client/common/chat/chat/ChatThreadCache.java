/*
 * Static map from peer user name to XMPP thread ID, read and filled by CreateChatThread.
 */
package com.qualarel.didi.client.common.chat.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatThreadCache {
    public static Map threadIds = new HashMap();
    
}
