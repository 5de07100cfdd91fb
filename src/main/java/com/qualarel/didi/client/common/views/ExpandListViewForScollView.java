package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 在scollview中使用expandlistview
 *
 */
public class ExpandListViewForScollView extends ExpandableListView {

    public ExpandListViewForScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two leftmost bits in the height measure spec have
        // a special meaning, hence we can't use them to describe height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        // An AT_MOST spec this large lets the list lay out every row at full height, so an
        // enclosing ScrollView does the scrolling.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
