/*
 * Shows the given text as a short toast with the fragment's context, and showToast posts it to the
 * UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final PromoteRecordFragment fragment;
    final String message;

    ToastRunnable(PromoteRecordFragment recordFragment, String text) {

        fragment = recordFragment;
        message = text;
    }

    @Override
    public void run() {

        // This uses fragment.context.
        Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
    }
}
