package com.qualarel.didi.client.common.login;

import android.view.View;

class LogisticsTitleBackListener implements View.OnClickListener {
    final PwdLogin activity;

    LogisticsTitleBackListener(PwdLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
