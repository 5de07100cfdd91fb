/*
 * Wraps another ResponseListener and adjusts each reply before forwarding it. It reads the raw
 * status, replaces info with a user-facing message for 503, 404 and 500, and starts a version
 * check for -2. It shows the upgrade dialog for VERSIONLOW, then always passes the same Response
 * on to the wrapped listener.
 */
package com.qualarel.didi.client.common.http;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.ResourceUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoReceiver implements ResponseListener {
	private ResponseListener listener;
	private WeakReference activityRef;

	public InfoReceiver(ResponseListener listener, WeakReference activityRef) {
		this.listener = listener;
		this.activityRef = activityRef;
	}

	@Override
	public void onResponse(Response response) {
		Log.i("recoderLog", "IInfoReceiveImpl----- =" + response.toString());
		// Stays empty when the JSON cannot be read, so none of the status branches below apply.
		String status = "";

		try {
			JsonWrapper json = new JsonWrapper(new JSONObject(
					response.getJson()));
			status = json.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.logDebug("IInfoReceiveImpl", "-----status" + status);
		if (!"-1".equals(status)) {
			if ("-2".equals(status)) {
				this.checkVersion();
			} else if ("503".equals(status)) {
				// Only the info text changes; the status and JSON stay as parsed.
				this.showMessage(ResourceUtils.getStringById(R.string.network_problem), response);
			} else if ("404".equals(status)) {
				this.showMessage(ClientApplication.getInstance().getString(R.string.network_problem), response);
			} else if ("500".equals(status)) {
				this.showMessage(ClientApplication.getInstance().getString(R.string.network_servererror), response);
			}
		}

		if (response.getStatus().equals(ResponseStatus.VERSIONLOW)) {
			// This upgrade dialog gets an empty URL, unlike the one HttpRequest opens with
			// data.url.
			if (this.activityRef.get() != null) {
				ActivityStack.showUpgradeDialog((Context) this.activityRef
						.get(), "");
			}
		} else if (response.getStatus().equals(ResponseStatus.OFFLINE)
				&& this.activityRef.get() != null) {
			;
		}

		this.listener.onResponse(response);
	}

	private void showMessage(String message, Response response) {
		response.setInfo(message);
	}

	/**
	 * Asks the server about the current version name, with no anchor view for loading UI.
	 * VersionUpdateReceiver handles the reply.
	 */
	private void checkVersion() {
		PersonalRequest logic = new PersonalRequest(
				new VersionUpdateReceiver(this));
		logic.checkVersion(ClientApplication.getInstance().getVersionName(),
				(View) null);
	}
}
