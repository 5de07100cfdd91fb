/*
 * Receives the reply to a receive-record request and routes it by status. OK goes to the
 * requester's parser, RECONNECT reissues the request on the UI thread, and failures go to the
 * caller's callback. The parameters, indicator and activity are kept so that a retry repeats the
 * same call.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RecordListCallback implements ResponseListener
{
	final RedpacketRequester owner;
	final EmptyCallback      callback;
	final Activity activity;
	final HashMap  params;
	final View indicator;

	RecordListCallback(RedpacketRequester redpacketRequester, EmptyCallback loadCallback, Activity owner, HashMap params, View indicator)
	{
		this.owner = redpacketRequester;
		this.callback = loadCallback;
		this.activity = owner;
		this.params = params;
		this.indicator = indicator;
	}

	@Override
	public void onResponse(Response response)
	{
		try
		{
			JsonWrapper object = new JsonWrapper(new JSONObject(response.getJson()));
			
			Logger.logDebug("", response.getStatus()+">>"+response.getJson());
			
			// Only RECONNECT is posted through runOnUiThread; the other branches call the callback
			// directly.
			switch (response.getStatus())
			{
			case OK:
				owner.parseReceiveRecords(object, callback);
				Logger.logDebug("", "");
				break;

			case RECONNECT:
				activity.runOnUiThread(new ReconnectRunnable(this));		
				break;

			case FAILED:
				// With a null callback, these statuses do nothing except log.
				if (callback != null)
				{
					Logger.logDebug("", "FAILED");
					callback.onError(response.getInfo());
				}
				break;
			case DISCONNECT:
				if (callback != null)
				{
					Logger.logDebug("", "DISCONNECT");
					// DISCONNECT reports through onInfo rather than onError.
					callback.onInfo(response.getInfo());
				}
				break;
			default :
				if (callback != null)
				{
					Logger.logDebug("", "default");
					callback.onError(response.getInfo());
				}
			}
		}
		catch (JSONException e)
		{
			// A body that is not valid JSON is only logged, and no callback method runs.
			e.printStackTrace();
		}
	}

}
