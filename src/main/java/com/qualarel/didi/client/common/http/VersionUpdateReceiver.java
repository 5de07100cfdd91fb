/*
 * Handles the version-check reply started by InfoReceiver. On OK, when the server's info differs
 * from the installed version name, it downloads the file at data.url into a cache folder on
 * external storage, tied to the top activity. Other statuses do nothing, and unreadable JSON is
 * only printed.
 */
package com.qualarel.didi.client.common.http;

import android.os.Environment;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.FileDownloadTask;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class VersionUpdateReceiver implements ResponseListener {

	final InfoReceiver owner;

	VersionUpdateReceiver(InfoReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Response response) {
		Logger.logDebug("IInfoReceiveImpl", "-------" + response.getJson());
		switch (response.getStatus()) {
		case OK:
			try {
				JsonWrapper json = new JsonWrapper(new JSONObject(response
						.getJson()));
				// Any difference triggers the download, not only a newer version; equal strings
				// skip it.
				if (!json.getString("info").equals(
						ClientApplication.getInstance().getVersionName())) {
					String url = json.getObject("data").getString("url");
					FileDownloadTask downloadTask = new FileDownloadTask(url,
							Environment.getExternalStorageDirectory()
									+ "/htCache/VersionCache",
							ActivityStack.getInstance().getTopActivity(), null);
					downloadTask.setTitle("版本更新");
					downloadTask.execute(new Void[0]);
				}
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		default:
			break;
		}
	}
}
