/*
 * A GridView that, unless setHaveScrollbar(true) is called, measures to its full content height
 * instead of the parent's limit, so it does not scroll on its own when nested. The flag is read on
 * each measure pass.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 横向gridview
 * 外层放在HorizontalScrollView  中
 *
 */
public class HGridView extends GridView {
    boolean haveScrollbar = false;

    public HGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否需要显示下方滚动条
     */
    public void setHaveScrollbar(boolean b) {
        haveScrollbar = b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // Integer.MAX_VALUE >> 2 is the largest size a spec can hold, because its top two bits
            // carry the mode.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
