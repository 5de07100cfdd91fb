/*
 * Task for the UI thread, posted by DeleteResponseCallback, that shows a short toast saying the
 * delete failed and asking the user to check the network.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class DeleteFailureRunnable implements Runnable {
	final DeleteResponseCallback parent;

	DeleteFailureRunnable(DeleteResponseCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		TipsToast.makeText(parent.activity, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
	}
}
