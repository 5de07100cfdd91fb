/*
 * Passes ScaleGestureDetector events to the owner's GestureCallback: each scale step forwards the
 * factor and focus point. NaN or infinite factors are dropped and return false, and onScaleBegin
 * accepts every gesture.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScalingGestureDetector owner;

	ScaleListener(ScalingGestureDetector owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();

		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}

		owner.listener.onScale(scaleFactor, detector.getFocusX(),
				detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// NO-OP
	}
}
