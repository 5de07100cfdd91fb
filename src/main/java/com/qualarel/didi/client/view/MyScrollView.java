/*
 * A ScrollView whose touch interception can be switched off. While intercept is false,
 * onInterceptTouchEvent always returns false, so child views get whole gestures and the scroll
 * view does not take them over. The default true keeps normal ScrollView behaviour.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private boolean intercept = true;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (intercept) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

}
