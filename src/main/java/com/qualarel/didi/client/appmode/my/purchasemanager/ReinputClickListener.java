/*
 * Reinput button. In cancel mode it only dismisses. Otherwise it calls retryInput and dismisses,
 * and with a null listener it does nothing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ReinputClickListener implements View.OnClickListener {

    final PasswordInputDialog dialog;

    ReinputClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.cancelMode) {
            dialog.dismiss();
        } else {
            if (dialog.listener != null) {
                dialog.listener.retryInput();
                dialog.dismiss();
            }
        }
    }
}
