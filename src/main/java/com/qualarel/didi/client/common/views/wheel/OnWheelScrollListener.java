package com.qualarel.didi.client.common.views.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() method is called when a wheel view's
 * scrolling started and ended.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
	 * 当滚动开始时调用的回调方法
     * @param wheel the wheel view whose state has changed.
	 * 状态已经改变的车轮视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
	 * 在滚动结束的时候调用的回调方法。
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
