package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final PromoteRecordFragment fragment;
    final String message;

    ToastRunnable(PromoteRecordFragment recordFragment, String s) {

        fragment = recordFragment;
        message = s;
    }

    @Override
    public void run() {

        // Duration 0 is Toast.LENGTH_SHORT. This uses fragment.context.
        Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
    }
}
