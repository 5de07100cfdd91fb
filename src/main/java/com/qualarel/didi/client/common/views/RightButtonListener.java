/*
 * Routes clicks on the right button to TwoButtonBaseDialog.onRightClick, which subclasses may
 * override.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class RightButtonListener implements View.OnClickListener {
    final TwoButtonBaseDialog dialog;

    RightButtonListener(TwoButtonBaseDialog twoButtonBaseDialog) {
        this.dialog = twoButtonBaseDialog;
    }

    public void onClick(View view) {
        this.dialog.onRightClick();
    }
}
