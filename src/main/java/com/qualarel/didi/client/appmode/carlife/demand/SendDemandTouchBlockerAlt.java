/*
 * Consumes each touch event it receives, so the event stops at the attached view and that view's
 * own click handling does not run.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.MotionEvent;
import android.view.View;

class SendDemandTouchBlockerAlt implements View.OnTouchListener {
	final DiDiSendDemandActivity activity;

	SendDemandTouchBlockerAlt(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// return true即不再分发事件
		return true;
	}
}
