/*
 * Makes the detail screen's title bar fully transparent by giving it a zero-alpha color, reaching
 * that screen through the dismiss listener.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.graphics.Color;

class ClearBackgroundTask implements Runnable {

	final DismissRestoreListener listener;

	ClearBackgroundTask(DismissRestoreListener detailListener) {
		this.listener = detailListener;
	}

	@Override
	public void run() {
		listener.detailActivity.titleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

	}

}
