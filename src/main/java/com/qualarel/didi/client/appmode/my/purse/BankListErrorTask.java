/*
 * Shows a reply's info text as a toast on the UI thread, using the bank list activity reached
 * through the callback as the context.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class BankListErrorTask implements Runnable {
    final BankListCallback parent;
    final String message;

    BankListErrorTask(BankListCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.list, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
