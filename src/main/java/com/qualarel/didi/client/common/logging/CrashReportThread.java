/*
 * Worker thread started by CrashHandler after a crash. It prepares a Looper and asks ActivityStack
 * to restart the app using the handler's context.
 */
package com.qualarel.didi.client.common.logging;

import android.os.Looper;

import com.qualarel.didi.client.ActivityStack;

class CrashReportThread extends Thread {
    final CrashHandler handler;

    CrashReportThread(CrashHandler crashhandler) {
        super();
        handler = crashhandler;
    }

    @Override
    public void run() {
        // Gives this new thread its own Looper, so code it calls that needs one can run. loop()
        // then keeps the thread handling messages until the process is killed.
        Looper.prepare();
        ActivityStack.restartApp(handler.context);
        Looper.loop();
    }
}
