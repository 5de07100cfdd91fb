package com.qualarel.didi.client.appmode.my.purchasemanager;

class PollResultRunnable implements Runnable{

    final PayResultActivity activity;

    PollResultRunnable(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryPayStatus();
        // poll again with a growing delay until three minutes are reached
        activity.pollCount += 5000;
        if (activity.pollCount < 1000 * 180){
            activity.handler.postDelayed(this,activity.pollCount);
        }
    }
}
