package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 上下两页的布局：第一页为商品详情，上拉进入第二页（评论），下拉回到第一页
 */
public class DragLayout extends FrameLayout {

    /** 翻到下一页后回调 */
    public interface NextPageListener {
        void onPageReady();
    }

    private NextPageListener nextPageListener;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPage(0);
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    public void goToNextPage() {
        showPage(1);
        if (nextPageListener != null) {
            nextPageListener.onPageReady();
        }
    }

    public void goToPreviousPage() {
        showPage(0);
    }

    private void showPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }
}
