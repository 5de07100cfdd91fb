/*
 * Click listener that dismisses the SharePopupWindow it was built with, whichever view was
 * clicked.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SharePopupWindow dialog;

    DismissClickListener(SharePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
