/*
 * Shows a short toast with the given text, using the dialog activity as context; Toast needs a
 * thread with a Looper, so run this on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final DialogForTiXianMima dialog;
    final String text;

    ToastRunnable(DialogForTiXianMima dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    public void run() {
        // Gravity.CENTER places the toast mid-screen.
        Toast toast = Toast.makeText(dialog, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
