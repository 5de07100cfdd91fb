/*
 * ViewPager that can switch paging off entirely, and that, on a page marked as 2, refuses to
 * intercept leftward drags, or any drag while the shared lock is set, leaving those gestures to
 * its children.
 */
package com.qualarel.didi.client.homepage.viewutil;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页viewpager
 */
public class MyViewPager extends ViewPager {
	private boolean scrollable = true;
	/**
	 * Static, so every instance shares one lock value.
	 */
	public static boolean isLocked = false;  // 是否锁定
	/**
	 * Changed only through setPage; it is a marker kept by callers, not the pager's current item.
	 */
	private int page = 0;  // 页面跳转标记
	private float downX = 0;  // 触摸点坐标

	/**
	 * 是否能够滚动
	 */
	public void setScrollable(boolean canscroll) {
		this.scrollable = canscroll;
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float curX = event.getX();
				if (page == 2 && (curX < downX || isLocked)) {
					// Returning here skips super, so the pager's own drag tracking never sees this
					// move.
					return false;
				}
				break;
		}
		// With scrolling off, neither intercept nor touch handling reaches ViewPager, so swipes
		// never change pages.
		if (scrollable) {
			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (scrollable) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
