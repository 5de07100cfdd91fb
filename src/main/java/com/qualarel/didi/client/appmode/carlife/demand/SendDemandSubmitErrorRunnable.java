/*
 * Toasts the info field of a rejected submission on the UI thread, parsing the stored reply again.
 * A body that is not JSON only prints the JSONException, so the user sees nothing. The
 * empty-string prefix turns a null info into the text null.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class SendDemandSubmitErrorRunnable implements Runnable {
	final SendDemandSubmitCallback callback;
	final ResponseListener.Response result;

	SendDemandSubmitErrorRunnable(SendDemandSubmitCallback callback,
			ResponseListener.Response result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(
					result.getJson()));
			ToastUtil.show(callback.activity, "" + jsonWrapper
					.getString("info"), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
