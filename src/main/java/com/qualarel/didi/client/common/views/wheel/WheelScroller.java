package com.qualarel.didi.client.common.views.wheel;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling class. Supports fast scrolling
 * 滚动类。支持快速滚动
 */
public class WheelScroller {
    /**
     * Scrolling listener interface
	 * <p>The onJustify() method is called whenever a wheel view's
     * scrolling has ended but it is not justified to item yet.
     * 滚动监听接口
     * 每当车轮视图滚动结束但尚未对齐到项目时调用onJustify()方法
     */
    public interface ScrollingListener {
        /**
         * Callback method to be invoked when scrolling started. 
         * 当滚动时开始调用的回调方法。
         */
        void onScrollStarted();

        /**
         * Callback method to be invoked when scrolling
		 * 调用的回调方法时滚动
         * @param distance the distance to scroll 滚动距离
         */
        void onScroll(int distance);

        /**
         * Callback method to be invoked when scrolling ended.
		 * 在滚动结束的时候调用的回调方法
         */
        void onScrollFinished();

        /**
         * Callback method to be invoked when the wheel is to be justified
		 * 需要将车轮对齐到项目时调用的回调方法
         */
        void onJustify();
    }

    /** Scrolling duration */
    private static final int SCROLLING_DURATION = 400;
	//滚动持续时间

    /** Current context */
    private Context context;
	//当前上下文
    /** Scrolling listener */
    ScrollingListener listener;
	//滚动监听器
    /** Animation handler */
    Handler animationHandler;
	//动画处理程序

	/** Gesture detector */
    private GestureDetector gestureDetector;
	//手势检测器

    /** Gesture listener */
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
	//手势监听器

    /** Scroller */
    Scroller scroller;

    /** Last touch Y position */
    private float lastTouchY;
	//上次触摸的垂直坐标

    /** Is scrolling performed */
    private boolean isScrollingPerformed;
	//滚动是否进行
    
    /** Scrolling offset */
    int scrollingOffset;
	//滚动的时候的偏移量

    /**
     * Constructor
     * 
     * @param context the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollingListener listener) {
        animationHandler = new AnimationHandler(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Without this, a finger held still would be reported as a long press and interrupt the
        // scroll.
        gestureDetector.setIsLongpressEnabled(false);
        
        scroller = new Scroller(context);
        
        this.listener = listener;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator
	 * 设置指定的滚动插补
     * @param interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // Stops any running animation before the Scroller is replaced, because the replacement
        // starts idle.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }
    
    /**
     * Scroll the wheel
     * 
     * @param distance the scrolling distance
     * 				   滚动的距离
     * @param time the scrolling duration
	 * 			   滚动时间
     */
    public void startScroll(int distance, int time) {
        // The new scroll starts at y 0, so scrollingOffset is reset to match. A time of 0 falls
        // back to SCROLLING_DURATION, which is 400 ms. The literal 0 passed to scheduleMessage
        // equals MESSAGE_SCROLL.
        scroller.forceFinished(true);
        //设置滚动偏移量
        scrollingOffset = 0;
        //距离
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        //设置标志0
        scheduleMessage(0);

        // Fires onScrollStarted only if no scroll session is already running.
        startScrolling();
    }
    
    /**
     * Stops scrolling
     * 停止滚动
     */
    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    /**
     * Handles Touch event 
     * 触屏事件处理
     * @param event the motion event 
     *              滚动事件
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: //捕获手指点击
	        	// A new touch stops any fling or justify animation and drops queued messages, so
	        	// the wheel follows the finger.
	        	lastTouchY = event.getY();//-------点击垂直坐标
	        	scroller.forceFinished(true);// 停止动画
	        	clearMessages();
	            break;

	        case MotionEvent.ACTION_MOVE://捕获手指移动
	        	//手指移动的距离
		            int distanceY = (int)(event.getY() - lastTouchY);//-----滚动距离
		            if (distanceY != 0) {
		            	startScrolling();
		            	//通知滚动的距离
		                listener.onScroll(distanceY);
		                lastTouchY = event.getY();
		            }
		            break;
	    }
		// 手势检测器未处理抬起事件时，校正位置
	        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
	        // Every event, including DOWN and MOVE, has gone through the detector. Justify runs
	        // only for an UP the detector did not consume, such as a release without a fling.
	        justify();
	    }
	    // Always true, whatever the detector returned.
	    return true;
    }

    // Messages
	//消息
    
    private final int MESSAGE_SCROLL = 0;//滚动消息标志
    /**
     * These are the Handler "what" codes. Only these two are removed by clearMessages.
     */
    private final int MESSAGE_JUSTIFY = 1;//校正消息的标志
    
    /** Set next message to queue. Clears queue before. 
     * 				设置下一个消息到队列。清除队列之前
     * 
     * @param message the message to set
     * 				消息设置
     */
    private void scheduleMessage(int message) {
    	// Clearing first means at most one of the two message kinds is queued at any time.
    	clearMessages();
        animationHandler.sendEmptyMessage(message);
    }
    
    /** Clears messages from queue
     * 清除信息队列
     */
    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }
    
    /**
     * Justifies wheel
	 * 将车轮回正
     */
    final void justify() {
    	//通知监听器校正
        listener.onJustify();
        //设置标志
        scheduleMessage(MESSAGE_JUSTIFY);
    }

    /**
     * Starts scrolling
	 * 开始滚动
     */
    private void startScrolling() {
        // Guard makes onScrollStarted fire once per session, however many MOVE events arrive.
        if (!isScrollingPerformed) {
        	isScrollingPerformed = true;
        	listener.onScrollStarted();
        }
    }
    
    /**
     * Finishes scrolling
     * 结束滚动
     */
    void finishScrolling() {
        // Reports the end only when a start was reported, then resets the flag so the next scroll
        // fires onScrollStarted again.
        if (isScrollingPerformed) {
        	listener.onScrollFinished();
        	isScrollingPerformed = false;
        }
    }
}
