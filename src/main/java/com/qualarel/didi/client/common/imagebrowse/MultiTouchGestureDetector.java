/*
 * Extends the drag detector to follow one active pointer through multi-finger touches.
 * onTouchEvent updates the active pointer id and derives its index in the current event. It then
 * lets DragGestureDetector read coordinates through the overridden getEventX and getEventY.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class MultiTouchGestureDetector extends DragGestureDetector {
	private int activePointerId = MotionEvent.INVALID_POINTER_ID,
			activePointerIndex = 0;

	public MultiTouchGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getEventX(MotionEvent event) {
		try {
			// If reading at the active index throws, the coordinate of the event's first pointer
			// is used instead.
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index bits so ACTION_POINTER_UP is recognised for any finger.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = PointerUtils.getPointerIndex(ev.getAction());
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastX = ev.getX(newPointerIndex);
					lastY = ev.getY(newPointerIndex);
				}
				break;
		}

		// With no active pointer, pointer id 0 is looked up instead.
		activePointerIndex = ev
				.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
						: 0);
		return super.onTouchEvent(ev);
	}
}
