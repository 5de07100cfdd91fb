/*
 * Parses the reply to a red packet claim and reports to the caller based on the body's status
 * field, not the transport status. A status of "1" yields a two-element array of info then money;
 * any other value passes info to onError.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RedpacketActionCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final Callback           callback;

	RedpacketActionCallback(RedpacketRequester redpacketRequester, Callback submitCallback)
	{
		owner = redpacketRequester;
		callback = submitCallback; 
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));
			
			String status ="";
			
			status = object.getString("status");

			if(status.equals("1"))
			{
				JsonWrapper data = new JsonWrapper(object.getObject("data"));

				if (callback != null) callback.onResult(new String[] { object.getString("info"), data.getString("money") });
			}
			else
			{
				if (callback != null) callback.onError(object.getString("info"));
			}
		}
		catch (JSONException e)
		{
			// Unparsable JSON is only logged, and the caller hears nothing.
			e.printStackTrace();
		}
	}

}
