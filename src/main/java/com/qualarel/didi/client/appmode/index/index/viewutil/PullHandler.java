/*
 * Drives the spring-back of PullToRefreshLayout on each timer tick. It computes a step size from
 * the current pull distance and, while the state is 2 or 4, pins the layout at the refresh or load
 * threshold. It then moves whichever offset is non-zero toward zero and clamps any overshoot. The
 * timer is cancelled once the layout is pinned or fully back; the handler reads and writes the
 * layout's offsets, state and timer directly.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.logging.Logger;

class PullHandler extends Handler {
    final PullToRefreshLayout layout;

    PullHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // 回弹速度随拉动距离增大而增大
        layout.swipeThreshold =
                (float) (8 + 5 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight() * (layout.pullDownOffset + Math.abs(layout.pullUpOffset))));
        // 正在刷新或加载时停在临界位置
        if (!layout.isMoved) {
            // pullUpOffset is negative, so the state 4 check compares its magnitude with
            // loadThreshold, and pinning stores the negated threshold.
            if (layout.state == 2 && layout.pullDownOffset <= layout.refreshThreshold) {
                layout.pullDownOffset = layout.refreshThreshold;
                layout.timer.cancel();
            } else if (layout.state == 4 && -layout.pullUpOffset <= layout.loadThreshold) {
                layout.pullUpOffset = -layout.loadThreshold;
                layout.timer.cancel();
            }
        }
        // The step is 8 + 5·tan(π/2 × distance / height). With height 1000 and distance 500 the
        // angle is π/4 and tan is 1, so each tick moves 13 px; at distance 0 it moves 8 px, and
        // the step grows without bound as the distance nears the height.
        if (layout.pullDownOffset > 0)
            layout.pullDownOffset -= layout.swipeThreshold;
        else if (layout.pullUpOffset < 0)
            layout.pullUpOffset += layout.swipeThreshold;
        // The subtraction can overshoot past zero; clamping resets the offset and, unless the
        // state is 2 or 4, returns the layout to state 0.
        if (layout.pullDownOffset < 0) {
            layout.pullDownOffset = 0;
            layout.pullIcon.clearAnimation();

            // 隐藏下拉箭头时回到上方去掉边距 重绘
            if (layout.state != 2 && layout.state != 4)
                layout.changeState(0);
            layout.timer.cancel();
            layout.requestLayout();
        }
        if (layout.pullUpOffset > 0) {

            layout.pullUpOffset = 0;
            if (layout.state != 2 && layout.state != 4)
                layout.changeState(0);
            layout.timer.cancel();
            layout.requestLayout();
        }
        Logger.logDebug("handle", "handle");
        layout.requestLayout();
        // Stops the ticks once both offsets are back at zero.
        if (layout.pullDownOffset + Math.abs(layout.pullUpOffset) == 0)
            layout.timer.cancel();
    }
}
