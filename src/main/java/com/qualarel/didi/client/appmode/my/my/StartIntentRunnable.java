/*
 * Starts the given intent from the main page when run, and does nothing if the intent is null.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;

class StartIntentRunnable implements Runnable {
    final PersonalMainActivity activity;
    final Intent intent;

    StartIntentRunnable(PersonalMainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent != null) {
            this.activity.startActivity(intent);
        }
    }
}
