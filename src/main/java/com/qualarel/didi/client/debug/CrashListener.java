/*
 * Callback with one no-argument method, onCrashReceiver, for implementers.
 */
package com.qualarel.didi.client.debug;

public interface CrashListener {
    void onCrashReceiver();
}
