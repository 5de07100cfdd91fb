/*
 * Sends back-button taps from the title bar to CarSelectList.onBackPressed, which ignores them
 * until its ready delay has passed.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.View;

/**
 * 返回按钮监听器
 */
class BackClickListener implements View.OnClickListener {

    final CarSelectList activity;


    BackClickListener(CarSelectList activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(
            View view) {
        activity.onBackPressed();
    }
}
