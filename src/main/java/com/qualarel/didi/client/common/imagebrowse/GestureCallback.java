/*
 * Receives drag, pinch-scale and fling gestures as plain float values, so a touch handler can
 * report them without exposing MotionEvents.
 */
package com.qualarel.didi.client.common.imagebrowse;

public interface GestureCallback {

	public void onDrag(float dx, float dy);

	public void onScale(float scaleFactor, float centerX, float centerY);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

}
