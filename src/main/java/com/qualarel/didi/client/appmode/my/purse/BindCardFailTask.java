/*
 * After a failed bind, re-enables the submit button that the submit listener disabled, so the user
 * can edit the form and retry, and shows the server's message as a toast.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class BindCardFailTask implements Runnable {
    final BindCardCallback parent;
    final String message;

    BindCardFailTask(BindCardCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.card.sureButton.setEnabled(true);
        ToastUtil.show(parent.card, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
