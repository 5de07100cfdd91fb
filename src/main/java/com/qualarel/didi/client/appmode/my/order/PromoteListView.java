/*
 * ListView meant to sit inside a ScrollView. While a finger is down, it stops the registered
 * parent from intercepting touches so the list scrolls itself. It can also cap its own measured
 * height.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 自定义ListView。可动态改变listView的高度
 * 
 */
public class PromoteListView extends ListView {
	private ScrollView parentScrollView;
	private int maxHeight;

	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public PromoteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PromoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromoteListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN disallows parent interception, UP and CANCEL allow it again, and other actions
		// leave it unchanged; with no parent set, nothing changes.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setParentScrollAble(true);
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	private void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// maxHeight starts at 0, so the height is capped with AT_MOST unless it is set to a
		// negative value; a value of 400, for example, lets the list be at most 400 pixels tall.
		if (maxHeight > -1) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
