package com.qualarel.didi.client.common.zbar.capture;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页闲置超过5分钟即关闭：每次扫到结果重新计时，暂停时停止计时
 */
public class CaptureManager {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler();
    private final Runnable finishTask;

    public CaptureManager(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void startCapture() {
        onCaptured();
    }

    public void onCaptured() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void pauseCapture() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
