/*
 * Handles the second button of the password error panel. In cancel mode it only closes the dialog;
 * otherwise it asks the listener to start a new entry and then closes.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ReinputClickListener implements View.OnClickListener {

    final PasswordInputDialog dialog;

    ReinputClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelMode) {
            dialog.dismiss();
        } else if (dialog.listener != null) {
            dialog.listener.onReinput();
            dialog.dismiss();
        }
    }
}
