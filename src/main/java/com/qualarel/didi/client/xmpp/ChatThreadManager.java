/*
 * Static map shared by all chat screens, from contact JID to Smack chat thread id.
 */
package com.qualarel.didi.client.xmpp;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天对象管理
 */
public class ChatThreadManager {
	/**
	 * 聊天对象与其线程id的对应关系
	 */
	public static Map<String, String> chatThreads=new HashMap<String, String>();
	
	/**
	 * 清空聊天对象
	 */
	public static void destory(){
		chatThreads.clear();
	}
}
