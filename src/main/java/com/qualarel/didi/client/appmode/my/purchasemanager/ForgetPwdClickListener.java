/*
 * Forgot-password button. When the dialog has a listener, it reports forgetPassword and then
 * dismisses the dialog. With no listener, the click is ignored.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {

    final PasswordInputDialog dialog;

    ForgetPwdClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.forgetPassword();
            dialog.dismiss();
        }
    }
}
