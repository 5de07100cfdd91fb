/*
 * Forwards activity and fragment lifecycle events to the Baidu Mobile Statistics StatService and
 * skips null arguments. setDebugMode turns the SDK's debug output on or off from debugEnabled.
 * This class never assigns that private field after its false initializer, so the call passes
 * false.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

public class StatisticsHelper {
    /**
     * Public and non-final, so callers can read or replace this key name.
     */
    public  static String eventIdKey = "event_id";

    private static boolean debugEnabled = false;

    public static void setDebugMode() {
        if (debugEnabled) {
            StatService.setDebugOn(true);
        } else {
            StatService.setDebugOn(false);
        }
    }

    public static void onResume(Context context) {
        if (context != null) {
            StatService.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (context != null) {
            StatService.onPause(context);
        }
    }
    public static void onResumeFragment(Fragment f) {
        if (f != null) {
            StatService.onResume(f);
        }
    }

    public static void onPauseFragment(Fragment f) {
        if (f != null) {
            StatService.onPause(f);
        }
    }
}
