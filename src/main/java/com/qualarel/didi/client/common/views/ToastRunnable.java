/*
 * Shows a short toast with the given message, using DialogForTiquCrash as the Context.
 */
package com.qualarel.didi.client.common.views;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final DialogForTiquCrash activity;
    final String message;

    ToastRunnable(DialogForTiquCrash dialogForTiquCrash, String message) {
        this.activity = dialogForTiquCrash;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
