/*
 * A ViewPager that watches the touch stream for long vertical swipes without consuming it. It
 * records where the finger goes down, compares that with the lift-off point and tells the listener
 * given to setMovingDirection. Every event still goes to super, so paging is unaffected.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShopViewPager extends ViewPager {
    private float downX = 0;
    private float upX = 0;
    private float downY = 0;
    private float upY = 0;
	public ShopViewPager(Context context) {
		super(context);
	}

	public ShopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Reports vertical swipes longer than 300px to the listener
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) { 
	    switch (ev.getAction()){
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            upX = ev.getX();
            upY = ev.getY();
            // Y grows downward, so down 800 and up 400 gives a difference of 400 > 300 and calls
            // onSwipe(true), an upward swipe.
            if(downY-upY>300 && listener != null){
                listener.onSwipe(true);
            }else if(upY-downY>300 && listener != null){
                listener.onSwipe(false);
            }
            break;
	    }
		return super.dispatchTouchEvent(ev);
	}
	
	private SwipeListener listener;
	 
    public void setMovingDirection(SwipeListener listener){
        this.listener = listener;

    }
 
    public interface SwipeListener{
        public void onSwipe(boolean isSwipeUp);
    }
}
