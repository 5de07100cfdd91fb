package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.Toast;

/**
 * Toast 显示 Runnable。
 *
 * <p>在非 UI 线程中通过 {@code runOnUiThread} 显示 Toast 提示。
 */
class ToastRunnable implements Runnable {

    /** 所属 Activity 引用 */
    final NoShopActivity activity;
    /** 要显示的消息 */
    final String message;

    ToastRunnable(NoShopActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The toast is built and shown here on the UI thread, not by the thread that posted it.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
