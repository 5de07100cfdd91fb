/*
 * Forwards a click to onSafeClick only when more than 1000 ms have passed since the last forwarded
 * click. For example, clicks at T, T+500 and T+1200 forward the first and third; the state is kept
 * per listener instance.
 */
package com.qualarel.didi.client.common.listener;

import android.view.View;

public abstract class ThrottledClickListener implements
        View.OnClickListener {

    /* 上次点击时间*/
    private long lastClickTime = 0;

    /* 需事件防抖的点击事件*/
    @Override
    public void onClick(View v) {

        long current = System.currentTimeMillis();
        if (current - lastClickTime > 1000) {
            lastClickTime = current;
            // 执行点击事件
            onSafeClick(v);
        }

    }

    /**
     * 执行点击事件
     *
     * @param v
     */
    public abstract void onSafeClick(View v);

}
