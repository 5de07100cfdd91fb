/*
 * Background thread that walks a message list while holding that list's lock. For each message it
 * hands IMMsgManager a "did" value, which setDidByMsgid receives with the message.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;

import java.util.Iterator;
import java.util.List;

class MsgSaveThread extends Thread
{
	final AChat chat;
	final List messages;

	MsgSaveThread(AChat chat, List messages)
	{
		super();
		this.chat = chat;
		this.messages = messages;
	}

	@Override
	public void run()
	{
		synchronized (this.messages)
		{
			Iterator i = this.messages.iterator();

			while (i.hasNext())
			{
				XmppMsgBean m = (XmppMsgBean) i.next();
				String did = "";
				// Only messages whose readstate is 0 get a non-empty did; all others get "".
				if (m.getReadstate() == 0)
				{
					// Keeps the sender sub-JID up to the first underscore, e.g. "12_ab" gives
					// "12"; a sub-JID without an underscore is kept whole.
					did = m.getFromSubJid().split("_")[0];
				}
				IMMsgManager.getInstance().setDidByMsgid(m, did);
			}

		}
	}
}
