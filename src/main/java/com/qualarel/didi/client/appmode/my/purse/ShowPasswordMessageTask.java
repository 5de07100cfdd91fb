/*
 * Holds a text and toast style for the pay-password activity and shows them as a long toast when
 * run, so the display can be posted to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ShowPasswordMessageTask implements Runnable {
    final PersonSetPayPassword activity;
    final String message;
    final ToastUtil.ToastStyle type;

    ShowPasswordMessageTask(PersonSetPayPassword activity, String message, ToastUtil.ToastStyle type) {
        this.activity = activity;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, message, Toast.LENGTH_LONG, type);
    }
}
