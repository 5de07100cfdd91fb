/*
 * Handles the server reply to a refund request: the JSON body is parsed, then an OK status hands
 * this callback to ApplyRefundRunnable on the order activity's UI thread, while FAILED only logs
 * the info text.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ApplyRefundCallback implements ResponseListener
{

	final ServeAdapter adapter;
	final String orderId;

	ApplyRefundCallback(ServeAdapter adapter, String orderId)
	{
		this.adapter = adapter;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(Response response)
	{

		try
		{
			// A body that is not valid JSON throws here and is caught below, so neither status
			// branch runs.
			new JsonWrapper(new JSONObject(response.getJson()));
			String info = response.getInfo();
			switch (response.getStatus())
			{
				case OK:
					Logger.logDebug("OrderServeItemAdapter", "申请退款受理");
					adapter.order.runOnUiThread(new ApplyRefundRunnable(this));
					break;
				case FAILED:
					Logger.logDebug("OrderServeItemAdapter", "info=" + info);
					break;
				default:
					break;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
