/*
 * Shows the network timeout string as a short failure-style toast, using the activity held by the
 * list callback that saw a TIMEOUT status.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class SendDemandTimeoutRunnable implements Runnable {
	final SendDemandListCallback listCallback;

	SendDemandTimeoutRunnable(SendDemandListCallback listCallback) {
		this.listCallback = listCallback;
	}

	@Override
	public void run() {
		ToastUtil.show(listCallback.activity, listCallback.activity
				.getString(R.string.network_time_out), Toast.LENGTH_SHORT,
				ToastUtil.ToastStyle.LOAD_FAILURE);
	}
}
