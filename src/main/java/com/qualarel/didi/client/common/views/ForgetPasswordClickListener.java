/*
 * Reports a forgotten-password tap to the dialog's listener and then closes the dialog. Without a
 * listener the tap is ignored and the dialog stays open.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {

    final PasswordInputDialog dialog;

    ForgetPasswordClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onForgetPassword();
            dialog.dismiss();
        }
    }
}
