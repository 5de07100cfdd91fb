/*
 * Touch listener that marks every event as handled, so the attached view's own touch and click
 * handling never runs for it.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.MotionEvent;
import android.view.View;

class SendDemandTouchBlocker implements View.OnTouchListener {
	final DiDiSendDemandActivity activity;

	SendDemandTouchBlocker(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// return true即不再分发事件
		return true;
	}
}
