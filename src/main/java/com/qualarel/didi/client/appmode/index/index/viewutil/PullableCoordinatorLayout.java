/*
 * A CoordinatorLayout that acts as the Pullable content of PullToRefreshLayout. Pulling is allowed
 * only when the gesture so far has moved more vertically than horizontally, the last child is a
 * ViewPager, and a RecyclerView inside the current page is scrolled to the matching end. A pull
 * down also needs the first child's top at or below zero, and a pull up needs the last child's
 * bottom within this layout's height. onInterceptTouchEvent keeps allowIntercept up to date with
 * the gesture's direction, and both can-pull methods read it.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PullableCoordinatorLayout extends CoordinatorLayout implements
		Pullable {
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;
	/**
	 * Written by onInterceptTouchEvent and read by canPullDown and canPullUp, so their answers
	 * depend on the gesture in progress.
	 */
	private boolean allowIntercept = true;

	public PullableCoordinatorLayout(Context context) {
		super(context);
	}

	public PullableCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableCoordinatorLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean canPullDown() {
		if (allowIntercept) {
			// A first-child top at zero or more means it has not been scrolled upward out of view.
			if (getChildAt(0).getTop() >= 0 && 
					getChildAt(getChildCount()-1) instanceof ViewPager) {
				ViewPager viewpage = (ViewPager) getChildAt(getChildCount()-1);
				if (currentPage(viewpage) instanceof ViewGroup) {
					ViewGroup VG = (ViewGroup)currentPage(viewpage);
					return canPullDownIn(VG);
				}
			}
		}
		return false;
	}

	@Override
	public boolean canPullUp() {
		if (allowIntercept) {
			// The last child ends within this layout's measured height, so this layout shows its
			// bottom edge.
			if ((getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight()) && 
					getChildAt(getChildCount()-1) instanceof ViewPager) {
				ViewPager viewpage = (ViewPager) getChildAt(getChildCount()-1);
				if (currentPage(viewpage) instanceof ViewGroup) {
					ViewGroup VG = (ViewGroup)currentPage(viewpage);
					return canPullUpIn(VG);
				}
			}
		}
		return false;
	}

	/**
	 * Returns the non-decor page whose left edge is nearest the pager's current scroll position.
	 */
	private View currentPage(ViewPager pager) {
		// Skips decor views and picks the page whose left edge is closest to scrollX plus left
		// padding. With pages at 0, 1000 and 2000 and scrollX 1000, it picks the page at 1000. It
		// returns null if every child is decor, and both callers then return false.
		View best = null;
		int bestDist = Integer.MAX_VALUE;
		int target = pager.getScrollX() + pager.getPaddingLeft();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
				continue;
			}
			int dist = Math.abs(child.getLeft() - target);
			if (dist < bestDist) {
				bestDist = dist;
				best = child;
			}
		}
		return best;
	}

	/**
	 * A depth-first search that returns true at the first RecyclerView that is empty or has item 0
	 * fully visible at the top. A RecyclerView that is not at the top does not end the search.
	 * Each RecyclerView found must use a LinearLayoutManager and have an adapter.
	 */
	private boolean canPullDownIn(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) parent.getChildAt(i);
				LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
				if(recyclerView.getAdapter().getItemCount()==0||
						(layoutManager.findFirstVisibleItemPosition() == 0 &&
						layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
								.getTop() >= 0)){
					return true;
				}
			} else if (parent.getChildAt(i) instanceof ViewGroup) {
				if(canPullDownIn((ViewGroup) parent.getChildAt(i))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Mirrors canPullDownIn for the bottom. last is -1 for an empty list, which counts as being at
	 * the bottom.
	 */
	private boolean canPullUpIn(ViewGroup parent){
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) parent.getChildAt(i);
				LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
				int last=recyclerView.getAdapter().getItemCount()-1;
				if(last==-1||(layoutManager.findLastVisibleItemPosition() == (last)
						&& layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
								.getBottom() <= recyclerView.getMeasuredHeight())){
					return true;
				}
			}else if (parent.getChildAt(i) instanceof ViewGroup) {
				if(canPullUpIn((ViewGroup) parent.getChildAt(i))){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			allowIntercept = true;
			totalDy =0;
			totalDx =0;
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX();
			float dy = e.getY();
			// Sums absolute steps rather than net displacement. For example, moves of (3,1) and
			// then (2,2) give totalDx 5 and totalDy 3, which counts as horizontal.
			totalDx+=Math.abs(dx-lastX);
			totalDy+=Math.abs(dy-lastY);
			lastX=dx;
			lastY=dy;
			// A tie counts as horizontal. Not intercepting then leaves the swipe to the ViewPager
			// and turns off pulling until a later move is mostly vertical.
			if(totalDx>=totalDy){
				allowIntercept = false;
				return false;
			}
			allowIntercept = true;
			break;
		case MotionEvent.ACTION_UP:
			allowIntercept = true;
			break;
		}
		return super.onInterceptTouchEvent(e);
	}
}
