/*
 * Parses the share-info reply into an InfoBean and posts it, or the failure message, to the caller
 * on the activity's UI thread. The bean reuses setters with unrelated names: share_title and
 * share_content go to title and content, user_avatar goes to author, and share_url goes to date.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final EmptyCallback      callback;

	ShareInfoCallback(RedpacketRequester redpacketRequester, EmptyCallback loadCallback)
	{
		owner = redpacketRequester;
		callback = loadCallback; 
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));

			// info is read before the status switch, so the FAILED branch can use it.
			String info = object.getString("info");

			// Any other status, including RECONNECT, produces no callback.
			switch (response.getStatus())
			{
			case OK:
				JsonWrapper data = new JsonWrapper(object.getObject("data"));
				
				InfoBean infoBean = new InfoBean();
				
				infoBean.setTitle(data.getString("share_title"));
				infoBean.setContent(data.getString("share_content"));
				infoBean.setAuthor(data.getString("user_avatar"));
				infoBean.setDate(data.getString("share_url"));
				
				owner.activity.runOnUiThread(new ShareInfoRunnable(this, infoBean));
				break;

			case FAILED:
				owner.activity.runOnUiThread(new ShareErrorRunnable(this, info));
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
}
