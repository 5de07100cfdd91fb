/*
 * A RecyclerView that tells PullToRefreshLayout whether it can be pulled. Pulling down needs the
 * list to be empty or its first item fully at the top. Pulling up needs the list to be empty or
 * its last item fully visible. It also needs the nearest PullableCoordinatorLayout ancestor to be
 * collapsed, as isParentAtTop checks. Both checks require a LinearLayoutManager and an adapter.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 可下拉刷新的RecyclerView
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

	public PullableRecyclerView(Context context) {
		super(context);
	}

	public PullableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return isAtTop();
	}

	@Override
	public boolean canPullUp() {

		return isAtBottom() && isParentAtTop(this);
	}

	private boolean isAtTop() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		return (getAdapter().getItemCount()==0
				|| (layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager
						.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() >= 0));
	}

	private boolean isAtBottom() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		int last=getAdapter().getItemCount()-1;
		return ( last==-1||(layoutManager.findLastVisibleItemPosition() == (last)
				&& layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
						.getBottom() <= getMeasuredHeight()));
	}

	/**
	 * Walks up the parent chain to the first PullableCoordinatorLayout. That layout's first child
	 * must have its top at or above minus the height of its own first child. For example, with a
	 * height of 300, the top must be -300 or less. The walk returns false at the first parent that
	 * is not a ViewGroup.
	 */
	private boolean isParentAtTop(View child) {
		ViewParent parent = child.getParent();
		if (parent instanceof PullableCoordinatorLayout) {
			PullableCoordinatorLayout PC = (PullableCoordinatorLayout) parent;
			if (PC.getChildAt(0).getTop() <= -((ViewGroup) PC.getChildAt(0))
					.getChildAt(0).getMeasuredHeight()) {
				return true;
			}
		} else if (parent instanceof ViewGroup) {
			if (isParentAtTop((View) parent)) {
				return true;
			}
		}
		return false;

	}
}
