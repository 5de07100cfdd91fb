/*
 * Touch listener bound to a CarHelpTypeSelectLinelayout that prints a marker line for each touch
 * event.
 */
package com.qualarel.didi.client.common.views;

import android.view.MotionEvent;
import android.view.View;

class CarHelpTouchListener implements View.OnTouchListener {
	final CarHelpTypeSelectLinelayout layout;

	CarHelpTouchListener(CarHelpTypeSelectLinelayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    	System.out.println("--------------");

		// Returning true consumes the event, so the touched view's own touch handling does not
		// run.
		return true;
	}

}
