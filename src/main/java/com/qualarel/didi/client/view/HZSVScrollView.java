package com.qualarel.didi.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 描述:处理ScrollView中嵌套有HorizontalScrollView
 * 父视图向子视图传递事件：先是到达dispatchTouchEvent()方法，进行事件分发，再到onInterceptTouchEvent()方法，判断是否拦截事件，
 * （当然ViewGroup这里默认是不对Event进行拦截的，即onInterceptTouchEvent默认都是返回false），
 * 在到达View时就是onTouchEvent()，是否对事件进行处理。
 * 子视图向父视图传递事件：通过requestDisallowInterceptTouchEvent方法来对事件进行处理。。
 */

public class HZSVScrollView extends ReboundScrollView
{
	private float x;
	private float y;

	public HZSVScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean flag = false;
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				{
					Log.i("huan", "down");
					// The down point is the reference for all later moves. Passing it to super
					// keeps the base scroll state in step.
					x = ev.getX();
					y = ev.getY();
				}
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				{
					float xMove = ev.getX();
					float yMove = ev.getY();
					// Distances are measured from the down point, not from the previous move.
					float xLength = xMove - x; // 本次移动的x距离
					float yLength = yMove - y; // 本次移动的y距离
					// Mostly horizontal or zero movement leaves the gesture to the horizontal
					// child. Any other move, including equal non-zero dx and dy, is taken for
					// vertical scrolling once dy passes the touch slop.
					if ((Math.abs(xLength) > Math.abs(yLength))
							|| (xLength == 0 && yLength == 0))
					{
						Log.i("huan", "can move  ==" + (Math.abs(xLength) > Math.abs(yLength))+"----dx=="+xLength+"--dy=="+yLength);
						flag = false; // 表示要左右滚动，ScrollView不进行滚动事件，传递给子控件处理
					}
					else
					{
						Log.i("huan", "not move  ==" + (Math.abs(xLength) > Math.abs(yLength))+"----dx=="+xLength+"--dy=="+yLength);
						flag = Math.abs(yLength) > ViewConfiguration.get(getContext()).getScaledTouchSlop();//HorizontalSrollView不移动，ScrollView进行垂直移动
					}
				}
				break;
			default:
				// Up, cancel and other actions use the base rule.
				return super.onInterceptTouchEvent(ev);
		}

		return flag;
	}
}
