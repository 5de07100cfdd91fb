/*
 * Shows the server's message as a toast on the detail screen after setting a default card fails;
 * the screen stays open and nothing else changes.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class DefaultBankFailTask implements Runnable {
    final DefaultBankCallback parent;
    final String message;

    DefaultBankFailTask(DefaultBankCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.detail, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
