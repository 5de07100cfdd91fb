package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

/**
 * Close button of the password dialog: closes it without telling the listener.
 */
class AddLayoutClickListener implements View.OnClickListener {
    final PasswordInputDialog dialog;

    AddLayoutClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
