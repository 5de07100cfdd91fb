/*
 * Receives an order list response, parses its JSON and posts the task that matches the response
 * status to the UI thread, then posts FinishLoadTask whenever the activity is still attached.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class OrderListCallback implements ResponseListener {

	final OrderListFragment fragment;

	OrderListCallback(OrderListFragment orderListFragment) {
		fragment = orderListFragment;
	}

	@Override
	public void onResponse(Response response) {
		try {
			JSONObject jsonObject = new JSONObject(response.getJson());
			JsonWrapper json = new JsonWrapper(jsonObject);
			String info = json.getString("info");
			DebugLog.logDebug(fragment.logTag, "jsonHelp=" + json.toString());
			// Each status gets its own UI task; any status not listed falls to the default error
			// task.
			switch (response.getStatus()) {
			case OK:
				fragment.getActivity().runOnUiThread(new ApplyOrderDataTask(this, json));

				break;
			case FAILED:
				DebugLog.logDebug(fragment.logTag, "info=" + info);
				fragment.getActivity().runOnUiThread(new ShowEmptyErrorTask(this));

				break;
			case RECONNECT:
				fragment.getActivity().runOnUiThread(new ShowReconnectTask(this));

				break;
			case DISCONNECT:
				fragment.getActivity().runOnUiThread(new ShowDisconnectTask(this));

				break;
			default:
				fragment.getActivity().runOnUiThread(new ShowDefaultErrorTask(this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Queued after the status task, so refreshList sees the applied data; it also runs when
		// parsing threw, which releases the loading flag.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new FinishLoadTask(this));
		}

	}
}
