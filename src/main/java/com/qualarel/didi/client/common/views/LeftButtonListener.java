/*
 * Routes clicks on the left button to TwoButtonBaseDialog.onLeftClick, which subclasses may
 * override.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class LeftButtonListener implements View.OnClickListener {
    final TwoButtonBaseDialog dialog;

    LeftButtonListener(TwoButtonBaseDialog twoButtonBaseDialog) {
        this.dialog = twoButtonBaseDialog;
    }

    public void onClick(View view) {
        this.dialog.onLeftClick();
    }
}
