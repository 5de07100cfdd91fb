/*
 * Receives goods-list responses, possibly off the main thread. Each one is mapped to a task run on
 * the fragment's activity UI thread.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class GoodsResponseListener implements ResponseListener {
	final GoodsManageFragment fragment;

	GoodsResponseListener(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		try {
			// A body that is not valid JSON throws here. The catch then skips every status task,
			// but FinishTask still runs below.
			final JSONObject jsonObject = new JSONObject(response.getJson());
			final JsonWrapper json = new JsonWrapper(jsonObject);
			json.getString("info");
			switch (response.getStatus()) {
			case OK:
				// The parsed wrapper goes to SuccessTask, which merges its data array into the
				// list.
				fragment.managerActivity.runOnUiThread(new SuccessTask(this, json));
				break;
			case FAILED:
				fragment.managerActivity.runOnUiThread(new FailedTask(this));
				break;
			case RECONNECT:
				fragment.managerActivity.runOnUiThread(new ReconnectTask(this));
				break;
			case DISCONNECT:
				fragment.managerActivity.runOnUiThread(new DisconnectTask(this));
				break;
			// Any other status reuses the failure display.
			default:
				fragment.managerActivity.runOnUiThread(new DefaultResultTask(this));
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Posted after the status task, so the list is redrawn and loading is cleared once that
		// task has run. This also happens when parsing failed, so the loading guard never stays
		// on.
		if (fragment.managerActivity != null) {
			fragment.managerActivity.runOnUiThread(new FinishTask(this));
		}
	}

}
