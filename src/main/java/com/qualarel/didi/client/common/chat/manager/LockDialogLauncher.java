/*
 * Runnable posted by ChatMessageHandler for system type 402. When run, it starts
 * LockDialogActivity from whichever activity is on top at that moment, which may differ from the
 * one it was posted to.
 */
package com.qualarel.didi.client.common.chat.manager;

import android.content.Intent;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.chat.chat.LockDialogActivity;

class LockDialogLauncher implements Runnable {
    final ChatMessageHandler handler;

    LockDialogLauncher(final ChatMessageHandler handler) {
        this.handler = handler;

    }

    @Override
    public void run() {
        Intent lockintent = new Intent(ActivityStack.getInstance().getTopActivity(), LockDialogActivity.class);
        ActivityStack.getInstance().getTopActivity().startActivity(lockintent);
    }

}
