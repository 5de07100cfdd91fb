/*
 * Stops the countdown thread whenever its dialog is dismissed, whether by the confirm button, the
 * zero tick or other code, by clearing the thread's running flag.
 */
package com.qualarel.didi.client.common.views;

import android.content.DialogInterface;

class CountdownDismissListener implements DialogInterface.OnDismissListener {
    final CountdownDialog dialog;

    CountdownDismissListener(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.countdownThread.setRunning(false);
    }
}
