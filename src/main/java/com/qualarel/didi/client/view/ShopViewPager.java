/*
 * A ViewPager whose swiping can be switched off. When the flag is false, both touch handling and
 * interception return false, so the pager neither pages nor takes touch events away from its
 * children.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 商店显示view的覆盖滑动viewpager
 * 
 *
 */
public class ShopViewPager extends ViewPager{
	/**
	 * Defaults to true, which keeps the normal ViewPager behaviour.
	 */
	private boolean isScrollable = true;
	public ShopViewPager(Context context) {
		super(context);
	}
	public ShopViewPager(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	public boolean isScrollble(){
		return isScrollable;
	}
	public void setScrollble(boolean scrollble){
		isScrollable = scrollble;
	}
	 @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        return isScrollable ? super.onTouchEvent(ev) : false;
	    }

	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	        return isScrollable ? super.onInterceptTouchEvent(ev) : false;
	    }
	
}
