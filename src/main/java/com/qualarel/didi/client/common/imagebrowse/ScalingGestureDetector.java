/*
 * Adds pinch scaling on top of MultiTouchGestureDetector. Each event goes first to a
 * ScaleGestureDetector, whose ScaleListener reports to the same callback, and then to the drag
 * logic. isScrolling is true while a pinch is in progress.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScalingGestureDetector extends MultiTouchGestureDetector {
	protected final ScaleGestureDetector scaleDetector;

	public ScalingGestureDetector(Context context) {
		super(context);
		final ScaleListener scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScrolling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
