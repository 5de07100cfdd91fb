/*
 * A ViewPager that can be switched to ignore all touches through setScrollable. While the caller
 * has set page to 2, it will not intercept a move to the left of the down point, or any move while
 * the static swipeLocked flag is set, which leaves those gestures to its children. The page field
 * is only what setPage stored; nothing here ties it to the pager's current item.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private float mDownX;
    private boolean scrollable=true;
    private int page=0;
    /**
     * Static, so one value is shared by every instance.
     */
    public static boolean swipeLocked=false;
    

    public MyViewPager(Context context) {
        super(context);
    }


    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mDownX =event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            float xPos =event.getX();
            // xPos below mDownX means the finger has moved left since ACTION_DOWN. Returning false
            // keeps the gesture with the child views.
            if (page==2&&(xPos<mDownX||swipeLocked)) {
                return false;
            }
            break;
        default:
            break;
        }
        // When scrollable is false, the pager neither intercepts nor handles touches, so paging by
        // swipe stops.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }else{
            return false;        
        }
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }else{
            return false;
        }

    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


    public int getPage() {
        return page;
    }


    public void setPage(int page) {
        this.page = page;
    }
}
