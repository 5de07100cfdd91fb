/*
 * Same as the pay-password message task but bound to the security activity: when run it shows the
 * stored text as a long toast in the stored style.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ShowSecurityMessageTask implements Runnable {
    final PersonSetSecurity activity;
    final String message;
    final ToastUtil.ToastStyle type;

    ShowSecurityMessageTask(PersonSetSecurity activity, String message, ToastUtil.ToastStyle type) {
        this.activity = activity;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, message, Toast.LENGTH_LONG, type);
    }
}
