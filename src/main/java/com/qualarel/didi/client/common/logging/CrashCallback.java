/*
 * Hook that CrashHandler invokes before it writes a crash report, so the app can react to a crash.
 */
package com.qualarel.didi.client.common.logging;

public interface CrashCallback {
    void onCrash();
}
