/*
 * Shows the server's message as a toast after unbinding fails, leaving the detail screen open.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class DeleteBankFailTask implements Runnable {
    final DeleteBankCallback parent;
    final String message;

    DeleteBankFailTask(DeleteBankCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.detail, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
