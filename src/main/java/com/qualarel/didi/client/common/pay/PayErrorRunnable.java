/*
 * UI-thread task that toasts the server's "info" message in failure style. PaymentLauncher posts
 * it for a failed response whose status is "0".
 */
package com.qualarel.didi.client.common.pay;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class PayErrorRunnable implements Runnable {
	final PaymentLauncher owner;
	final JsonWrapper result;

	PayErrorRunnable(PaymentLauncher owner, JsonWrapper result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		ToastUtil.showToast(owner.context, result.getString("info") + "",
				Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
	}
}
