package com.qualarel.didi.client.common.views;

import android.view.View;

/**
 * The close button only dismisses the password dialog; the listener is not told.
 */
class PasswordCloseClickListener implements View.OnClickListener {

    final PasswordInputDialog dialog;

    PasswordCloseClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
