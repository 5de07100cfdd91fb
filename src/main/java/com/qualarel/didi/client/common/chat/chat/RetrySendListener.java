/*
 * Retries an outgoing message when its retry view is tapped. It searches the adapter's messages
 * for the one whose msgid equals the stored id. Text is resent straight through the chat activity.
 * Audio and pictures start a new UploadTask, stored in uploadTasks under that id. Status 0 is then
 * saved for the id.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.mellalix.xmpp.core.login.XmppLogin;

import java.util.Iterator;

import org.jivesoftware.smack.XMPPException;

class RetrySendListener implements View.OnClickListener
{

	final View view;
	final String msgId;
	final ImMessageAdapter chatPage;

	RetrySendListener(ImMessageAdapter chatPage, String msgId, View view)
	{
		this.chatPage = chatPage;
		this.msgId = msgId;
		this.view = view;
	}

	@Override
	public void onClick(View clicked)
	{
		Iterator iterator = this.chatPage.messages.iterator();

		while (iterator.hasNext())
		{
			XmppMsgBean msg = (XmppMsgBean) iterator.next();
			// Messages with a null msgid are skipped, and the break below means only the first
			// match is handled.
			if (msg.getMsgid() != null && msg.getMsgid().equals(this.msgId))
			{

				// 重新发送文本消息
				if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_SEND)
				{
					try
					{
						this.chatPage.chatActivity.sendRawMessage("text", msg.getContent(), this.msgId);
					}
					catch (XMPPException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e2)
					{
						e2.printStackTrace();
						// An IllegalStateException while sending calls XmppLogin.loginout with an
						// empty second argument; an XMPPException is only printed.
						XmppLogin.loginout(this.chatPage.context, "");
					}
				}
				else if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND)
				{
					// 重新发送音频消息
					ImMessageAdapter.UploadTask task = this.chatPage.new UploadTask(null);
					this.chatPage.uploadTasks.put(this.msgId, task);
					// Task arguments are the MIME type followed by two CRLF pairs, the message
					// content and the message id; the picture branch differs only in using
					// image/jpeg.
					task.execute(new String[]{"audio/amr" + "\r\n\r\n", msg.getContent(), this.msgId});
				}
				else if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND)
				{
					// 重新发送图片消息
					ImMessageAdapter.UploadTask task = this.chatPage.new UploadTask(null);
					this.chatPage.uploadTasks.put(this.msgId, task);
					task.execute(new String[]{"image/jpeg" + "\r\n\r\n", msg.getContent(), this.msgId});
				}

				// Status 0 is saved for any matched message, including content types that none of
				// the branches above resent.
				this.chatPage.saveMessageStatus(this.msgId, 0);
				break;
			}
		}

		// The retry view is hidden even when no message matched.
		this.view.setVisibility(View.GONE);
	}
}
