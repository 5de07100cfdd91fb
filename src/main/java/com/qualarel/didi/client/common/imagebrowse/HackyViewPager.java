/*
 * ViewPager whose touch interception catches IllegalArgumentException from ViewPager's own
 * handling. It prints the trace and returns false, so the event stays with the child page.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Just catch the exception and don't intercept the event
		}
		return false;
	}
}
