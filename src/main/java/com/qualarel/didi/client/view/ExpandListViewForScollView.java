/*
 * Measures the expandable list with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest a
 * MeasureSpec holds, so it reports its full content height.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 重写onMeasure，使嵌套在ScrollView中时能完整显示所有条目
 * 
 */
public class ExpandListViewForScollView extends ExpandableListView {

	public ExpandListViewForScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureSpec);
	}
}
