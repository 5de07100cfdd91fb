package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

/**
 * Routes an order list response to UI-thread tasks by status. FinishLoadTask is always queued
 * last, so loading is cleared only after the result is applied.
 */
class OrderListCallback implements ResponseListener {

	final OrderListFragment thisObject;

	OrderListCallback(OrderListFragment orderListFragment) {
		thisObject = orderListFragment;
	}

	@Override
	public void onResponse(Response response) {
		try {
			JSONObject jsonObject = new JSONObject(response.getJson());
			JsonWrapper json = new JsonWrapper(jsonObject);
			String info = json.getString("info");
			DebugLog.logDebug(thisObject.logTag, "jsonHelp=" + json.toString());
			switch (response.getStatus()) {
			case OK:
				thisObject.getActivity().runOnUiThread(new ApplyOrderDataTask(this, json));

				break;
			case FAILED:
				DebugLog.logDebug(thisObject.logTag, "info=" + info);
				thisObject.getActivity().runOnUiThread(new ShowEmptyErrorTask(this));

				break;
			case RECONNECT:
				thisObject.getActivity().runOnUiThread(new ShowReconnectTask(this));

				break;
			case DISCONNECT:
				thisObject.getActivity().runOnUiThread(new ShowDisconnectTask(this));

				break;
			default:
				thisObject.getActivity().runOnUiThread(new ShowDefaultErrorTask(this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try, so it also runs when the body is not valid JSON. It is skipped
		// once the fragment has left its activity.
		if (thisObject.getActivity() != null) {
			thisObject.getActivity().runOnUiThread(new FinishLoadTask(this));
		}

	}
}
