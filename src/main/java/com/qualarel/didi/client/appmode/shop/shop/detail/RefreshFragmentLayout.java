/*
 * Frame layout that tells a pull-to-refresh container, through Pullable, when its content may be
 * dragged. Only the last child decides, and only when it is a CustomScrollView. Pulling down needs
 * the first child not moved above the top and the scroll view at its top. Pulling up needs the
 * scroll view at its bottom.
 */
package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

/**
 * 包含下拉刷新，仅最后一个布局可以上拉加载的布局
 */
public class RefreshFragmentLayout extends FrameLayout implements Pullable {
    public RefreshFragmentLayout(Context context) {
        super(context);
    }

    public RefreshFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        View firstChild = getChildAt(0);
        if (firstChild.getTop() >= 0) {
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild instanceof CustomScrollView) {
                CustomScrollView scrollView = (CustomScrollView) lastChild;
                return scrollView.getScrollY() == 0;
            }
        }

        return false;
    }

    @Override
    public boolean canPullUp() {
        View lastChild = getChildAt(getChildCount() - 1);
        if (lastChild instanceof CustomScrollView) {
            CustomScrollView scrollView = (CustomScrollView) lastChild;
            // The view is at the bottom once the scroll offset covers the content below the
            // visible area. For example, content 2000 px tall in an 800 px view allows pulling up
            // from scrollY 1200.
            return scrollView.getScrollY() >= scrollView.getChildAt(0).getHeight() - scrollView.getMeasuredHeight();
        }
        return false;
    }
}
