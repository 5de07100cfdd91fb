package com.qualarel.didi.client.common.imagebrowse;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class DragGestureDetector implements TouchAttacher {
	final float touchSlop;
	final float minFlingVelocity;
	/**
	 * Last touch position.
	 */
	float lastX;
	float lastY;
	protected GestureCallback listener;
	private VelocityTracker velocityTracker;
	private boolean dragging;

	public DragGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	/**
	 * Analyzes the given motion event and if applicable Trigger the appropriate callback on the GestureCallback supplied
	 * via setGestureCallback.
	 *
	 * @return boolean The current GestureDetector implementation always returns true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true. listener must be set before a drag or fling is reported.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A tracker is obtained per gesture and recycled on ACTION_UP or ACTION_CANCEL.
				velocityTracker = VelocityTracker.obtain();
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = getEventX(event);
				lastY = getEventY(event);
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = getEventX(event);
				final float y = getEventY(event);
				final float dx = x - lastX;
				final float dy = y - lastY;
				// Until dragging starts, lastX/lastY stay at the down point, so slop is measured
				// from there. Example: slop 8, dx 6 and dy 6 give about 8.49, which starts a drag.
				if (!dragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (dragging) {
					listener.onDrag(dx, dy);
					// From here on, dx/dy are deltas since the previous reported move.
					lastX = x;
					lastY = y;

					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (dragging) {
					if (velocityTracker != null) {
						lastX = getEventX(event);
						lastY = getEventY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						// Units of 1000 give pixels per second, the unit of minFlingVelocity.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

						// If the velocity is greater than minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Only the faster axis is checked against the threshold. Velocities
							// are negated before they are passed on.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}


		return true;
	}

	@Override
	public boolean isScrolling() {
		// This detector does no scaling, so it always returns false.
		return false;
	}

	@Override
	public void setGestureCallback(GestureCallback listener) {
		this.listener = listener;
	}

}
