/*
 * Handles a demand request reply. On an OK status it parses the body, reads "data" as a nested
 * object and has the adapter turn it into a RequestmentMsgBean. It saves that bean through
 * MsgManager and then posts message 0 to the adapter's demandHandler. Any other status leaves
 * nothing saved and sends nothing.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RequestmentCallback implements ResponseListener
{
	final ImMessageAdapter chatPage;

	RequestmentCallback(ImMessageAdapter chatPage)
	{
		this.chatPage = chatPage;
	}

	@Override
	public void onResponse(Response response)
	{
		RequestmentMsgBean bean;
		switch (response.getStatus())
		{
			case OK :
				try
				{
					JsonWrapper reply = new JsonWrapper(new JSONObject(response.getJson()));
					// Unlike DataRequestCallback, "data" is read here as an object, not reparsed
					// from a string.
					JsonWrapper tmp = new JsonWrapper(reply.getObject("data"));
					bean = this.chatPage.parseDemandRequest(tmp);
					MsgManager.getInstance().saveRequestmentMsg(bean);
					this.chatPage.demandHandler.sendEmptyMessage(0);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			default :
				break;
		}

	}
}
