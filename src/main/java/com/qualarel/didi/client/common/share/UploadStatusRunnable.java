/*
 * Step on the UI thread after the note is sent. The loading dialog is dismissed in both branches.
 * Status "1" opens the publish success screen with the reply and finishes the editor; any other
 * status shows a failure toast and keeps the editor open.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

class UploadStatusRunnable implements Runnable {
	final UploadResponseHandler handler;
	final String status;
	final JsonWrapper result;

	UploadStatusRunnable(UploadResponseHandler handler, String status, JsonWrapper result) {
		this.handler = handler;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		if (status.equals("1")) {
			handler.activity.loadingDialog.dismiss();
			// openPublishSuccess runs before finish, so it still has a live activity to start
			// from.
			handler.activity.openPublishSuccess(result);
			handler.activity.finish();
		} else {
			handler.activity.loadingDialog.dismiss();
			// The editor stays open on failure, so the user can try publishing again.
			TipsToast.makeText(handler.activity, "添加文章失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
