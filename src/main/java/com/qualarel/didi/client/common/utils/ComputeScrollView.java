package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向滚动位置告诉监听器的ScrollView
 */
public class ComputeScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int scrollY);
	}

	private OnScrollChangedListener listener;

	public ComputeScrollView(Context context) {
		super(context);
	}

	public ComputeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(t);
		}
	}
}
