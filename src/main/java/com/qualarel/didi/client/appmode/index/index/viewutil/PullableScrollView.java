/*
 * A Pullable ScrollView: it can be pulled down at scroll position 0 and pulled up once scrolled to
 * the end of its child.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 *  可滚动ScrollView
 *  继承ScrollView，并实现Pullable接口
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断是否滑到顶部
	 */
	@Override
	public boolean canPullDown() {
		if (getScrollY() == 0)// 对于ScrollView
			return true;
		else
			return false;
	}

	/**
	 * 判断是否滑到底部
	 */

	@Override
	public boolean canPullUp() {
		// The end is child height minus view height. For example, 2000 and 800 give 1200. This
		// needs a child at index 0.
		if (getScrollY() >= (getChildAt(0).getMeasuredHeight() - getHeight()))
			return true;
		else
			return false;
	}

}
