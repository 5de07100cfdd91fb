/*
 * Result listener whose onStart posts a LoadUrlRunnable to the UI thread only when the activity's
 * loadUrl is non-empty. With an empty loadUrl nothing is loaded, even if personalUrl is set.
 */
package com.qualarel.didi.client.common.pay;

import android.text.TextUtils;

import com.qualarel.didi.client.common.listener.EmptyResultListener;
import com.qualarel.didi.client.common.logging.Logger;

class ResultWebLoader extends EmptyResultListener {
	final PayResultInfoActivity activity;

	ResultWebLoader(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// 开始加载页面
		if (!TextUtils.isEmpty(activity.loadUrl)) {
			Logger.logDebug("PayResultInfoActivity", "personalUrl="
					+ activity.personalUrl);
			Logger.logDebug("PayResultInfoActivity", "loadUrl=" + activity.loadUrl);
			activity.runOnUiThread(new LoadUrlRunnable(this));
		}
	}
}
