/*
 * Runnable that the response listener passes to runOnUiThread to show the server's info text as a
 * toast on the bank picker, so the toast is shown on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class PersonSelectorBankMessageToast implements Runnable {

    final String message;
    final PersonSelectorBankResponseListener listener;

    PersonSelectorBankMessageToast(PersonSelectorBankResponseListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    public void run() {
        ToastUtil.show(listener.bank, message, 0,
                ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
