/*
 * Handles the HTTP reply for one demand message. On an OK status it parses the body, reads "data"
 * as a string holding nested JSON, and has the adapter build a RequestmentMsgBean from that JSON
 * with the stored key and tag. It then saves the bean through MsgManager and posts message 0 to
 * the adapter's replyHandler. Any other status is ignored.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class DataRequestCallback implements ResponseListener
{
	final ImMessageAdapter chatPage;
	final String key;
	final String tag;

	DataRequestCallback(ImMessageAdapter chatPage, String key, String tag)
	{
		this.chatPage = chatPage;
		this.key = key;
		this.tag = tag;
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
					// Here "data" arrives as a JSON-encoded string rather than an object, so it is
					// parsed a second time; RequestmentCallback reads it as an object instead.
					JsonWrapper tmp = new JsonWrapper(new JSONObject(reply.getString("data")));
					bean = this.chatPage.buildDemandMessage(this.key, tmp, this.tag);
					MsgManager.getInstance().saveRequestmentMsg(bean);
					// Only reached after the save; a JSONException earlier skips both the save and
					// this signal.
					this.chatPage.replyHandler.sendEmptyMessage(0);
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
