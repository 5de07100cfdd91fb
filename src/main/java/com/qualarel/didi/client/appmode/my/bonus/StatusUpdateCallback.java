/*
 * Reports the reply to a notice-status change by posting the body's info message to the caller on
 * the activity's UI thread. OK sends it as a result and FAILED sends it as an error.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class StatusUpdateCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final EmptyCallback      callback;

	StatusUpdateCallback(RedpacketRequester redpacketRequester, EmptyCallback updateCallback)
	{
		owner = redpacketRequester;
		callback = updateCallback; 
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));

			String info = object.getString("info"); 

			// Any other status is dropped with no callback, and unparsable JSON is only logged.
			switch (response.getStatus())
			{
			case OK:
				
				owner.activity.runOnUiThread(new StatusSuccessRunnable(this, info));
				break;
				
			case FAILED:
				owner.activity.runOnUiThread(new StatusFailureRunnable(this, info));
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
