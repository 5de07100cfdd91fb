/*
 * Shows the toast for a picture-save result posted by SavePictureThread: what 0 means failure; 1
 * means success, with the saved path from obj appended; 2 shows the xmpp_chat_savepicture_cancel
 * text, which the thread sends when the target file already exists. Other codes are ignored.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualarel.didi.client.R;

class SavePictureHandler extends Handler
{
	final ImMessageAdapter chatPage;

	SavePictureHandler(ImMessageAdapter chatPage)
	{
		super();
		this.chatPage = chatPage;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 0 :
				Toast failToast = Toast.makeText(this.chatPage.context, this.chatPage.context.getString(R.string.xmpp_chat_savepicture_failuer), Toast.LENGTH_SHORT);
				failToast.show();
				break;
			case 1 :
				// obj must be the target path as a String; the thread sets it before sending code
				// 1.
				String path = (String) message.obj;
				Toast successToast = Toast.makeText(this.chatPage.context, this.chatPage.context.getString(R.string.xmpp_chat_savepicture_succ) + path, Toast.LENGTH_LONG);
				successToast.show();
				break;
			case 2 :
				Toast cancelToast = Toast.makeText(this.chatPage.context, this.chatPage.context.getString(R.string.xmpp_chat_savepicture_cancel), Toast.LENGTH_LONG);
				cancelToast.show();
				break;
			default :
				break;
		}

	}
}
