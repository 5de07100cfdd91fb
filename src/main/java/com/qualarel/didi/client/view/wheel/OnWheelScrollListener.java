package com.qualarel.didi.client.view.wheel;

/**
 * WheelView监听者
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the user start scrolling a wheel
 * <li>The onScrollingFinished() method is called when a wheel stopped scrolling
 */
public interface OnWheelScrollListener {
    /**
     * 当WheelView开始滚动是调用
     * Callback method to be invoked when the wheel starts scrolling
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当WheelView停止滚动时调用
     * Callback method to be invoked when the wheel has stopped scrolling
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
