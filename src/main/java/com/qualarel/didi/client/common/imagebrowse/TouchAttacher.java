/*
 * Accepts raw touch events, reports recognised gestures to a GestureCallback, and tells callers
 * whether a scroll is in progress.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.view.MotionEvent;

public interface TouchAttacher
{

    public abstract boolean isScrolling();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void setGestureCallback(GestureCallback callback);
}
