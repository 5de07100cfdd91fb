/*
 * A RelativeLayout that follows vertical drags at a reduced rate and springs back to its origin on
 * release or cancel. It takes every touch from its children and feeds moves to a GestureDetector,
 * whose onScroll queues Scroller animations; computeScroll then applies the scroller position each
 * frame. On release it checks where the last animation was heading and calls the
 * ScrollerUpListener when that Y is below -100.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 拖动后松手回弹的RelativeLayout
 */

public class BounceRelativeLayout extends RelativeLayout {

    private Scroller scroller;
    private ScrollerUpListener scrollerUpListener;
    private GestureDetector gestureDetector;
    public BounceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        this.setLongClickable(true);
        this.scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("BounceRelativeLayout", "事件拦截");
        // Returning true for every event sends all touches to onTouchEvent here instead of to the
        // children.
        return true;
    }

    @Override
    public void computeScroll() {
        // While an animation runs, this applies its position and posts another redraw, so the
        // method is called again on the next frame.
        if (scroller.computeScrollOffset()) {
            System.out.println("computeScroll()--->" + " mScroller.getCurrX()=" + scroller.getCurrX() + ",mScroller.getCurrY()=" + scroller.getCurrY());
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent;
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_CANCEL:
                this.smoothScrollTo(0, 0);
                onTouchEvent = gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // This is read before smoothScrollTo, because that call restarts the scroller and
                // sets its final Y to 0.
                int finalY = this.scroller.getFinalY();
                this.smoothScrollTo(0, 0);
                // A negative scroll Y shifts the content down, so -100 means the content was
                // pulled more than 100 px downward.
                if (scrollerUpListener != null && finalY < -100){
                    scrollerUpListener.onScrollUp();
                }
                onTouchEvent = super.onTouchEvent(event);
                break;
            default:
                // onDown returns true, so returning the detector's result keeps this view
                // receiving the move events of the gesture.
                onTouchEvent = gestureDetector.onTouchEvent(event);
        }
        return onTouchEvent;
    }


    protected void smoothScrollTo(int destX, int destY) {
        // The distance is measured from the scroller's final position rather than getScrollY, so
        // the target is reached from wherever the running animation ends: final Y -40 and target 0
        // give dy 40.
        smoothScrollBy(destX - this.scroller.getFinalX(), destY - this.scroller.getFinalY());
    }

    protected void smoothScrollBy(int dx, int dy) {
        System.out.println("smoothScrollBy()--->" + " dx=" + dx + ",dy=" + dy);

        // Starting from the previous end point lets repeated small scrolls chain without jumps,
        // and invalidate leads to computeScroll.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        System.out.println("smoothScrollBy()--->" + " mScroller.getFinalX()=" + scroller.getFinalX() + ",mScroller.getFinalY()=" + scroller.getFinalY());
        invalidate();
    }

    class ScrollGestureListener implements GestureDetector.OnGestureListener{
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous finger Y minus the current one, so it is negative when
            // dragging down. Subtracting 0.5 and halving damps the drag: -20 gives -10 after the
            // int cast, and 10 gives 4.
            smoothScrollBy(0, (int) (( distanceY - 0.5) / 2));
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    public ScrollerUpListener getScrollerUpListener() {
        return scrollerUpListener;
    }

    public void setScrollerUpListener(ScrollerUpListener scrollerUpListener) {
        this.scrollerUpListener = scrollerUpListener;
    }

    public interface ScrollerUpListener{
        void onScrollUp();
    }
}
