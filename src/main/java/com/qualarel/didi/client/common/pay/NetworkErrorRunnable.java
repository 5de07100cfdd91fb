/*
 * UI-thread task that shows a short failure-style toast with the network error string through the
 * launcher's context. PaymentLauncher posts it when a failed response carries status "504".
 */
package com.qualarel.didi.client.common.pay;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class NetworkErrorRunnable implements Runnable {
	final PaymentLauncher owner;

	NetworkErrorRunnable(PaymentLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtil.showToast(owner.context, owner.context.getResources()
						.getString(R.string.network_error) + "",
				Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
	}
}
