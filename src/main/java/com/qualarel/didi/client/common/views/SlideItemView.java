package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左滑露出右侧按钮的列表行。布局layoutId含放主内容的容器contentId与右侧按钮区；
 * 触摸由SlideListView转交。状态：0 关闭，1 滑动中，2 打开
 */
public class SlideItemView extends LinearLayout {

    public interface OnSlideStatusListener {
        void onSlideStatus(View view, int status);
    }

    private final ViewGroup contentView;
    private final Scroller scroller;
    private OnSlideStatusListener slideListener;
    private int rightWidth;
    private int lastX;
    private int lastY;

    public SlideItemView(Context context, int layoutId, int contentId) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        View.inflate(context, layoutId, this);
        contentView = (ViewGroup) findViewById(contentId);
    }

    public void setMainContentView(View view) {
        contentView.addView(view);
    }

    public void setRightPart(int width, View rightPart) {
        rightWidth = width;
        rightPart.getLayoutParams().width = width;
    }

    public void setOnSlideListener(OnSlideStatusListener listener) {
        slideListener = listener;
    }

    public void closeSlide() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            notifyStatus(0);
        }
    }

    private void notifyStatus(int status) {
        if (slideListener != null) {
            slideListener.onSlideStatus(this, status);
        }
    }

    /**
     * A move that is more horizontal than vertical slides the row; on release it opens if
     * dragged past half the right part, otherwise it closes.
     */
    void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                notifyStatus(1);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if (Math.abs(deltaX) >= Math.abs(deltaY) * 2) {
                    int newScrollX = scrollX - deltaX;
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > rightWidth) {
                        newScrollX = rightWidth;
                    }
                    scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int newScrollX = scrollX > rightWidth / 2 ? rightWidth : 0;
                smoothScrollTo(newScrollX);
                notifyStatus(newScrollX == 0 ? 0 : 2);
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
