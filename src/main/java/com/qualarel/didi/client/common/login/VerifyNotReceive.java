/*
 * Shows a notice layout and then closes itself. Each time the activity resumes, it starts a fresh
 * three-second countdown, and the activity finishes when the countdown ends. onDestroy cancels the
 * timer, so it cannot finish an activity that is already destroyed.
 */
package com.qualarel.didi.client.common.login;

import android.os.CountDownTimer;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

/**
 * **验证码没收到的提示框
 */
public class VerifyNotReceive extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        //绑定布局
        setContentView(R.layout.dialog_verify_not_receive);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * 计时器控制显示的时间
     */
    private Countdown timer = null;

    /**
     * 3000 ms in total with a 1000 ms tick; the ticks do nothing, and only onFinish acts.
     */
    private int timeoutMillis = 3000;
    private String TAG = "VerifyNotReceive";

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    /**
     * 启用计时器
     */
    private void startTimer() {
        // The old timer is cancelled first, so a resume after a pause restarts the full three
        // seconds instead of running two timers.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Countdown(timeoutMillis, 1000);
        timer.start();
    }

    /**
     * onDestroy()
     * 销毁activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * 关闭计时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulled so a later startTimer or stopTimer sees no running timer.
            timer = null;
        }
    }

    /**
     * 计时器类
     */
    class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时器走到最后的方法
         */
        @Override
        public void onFinish() {
            VerifyNotReceive.this.finish();//关闭当前的页面
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
