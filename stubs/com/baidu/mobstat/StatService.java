// Stand-in for com.baidu.mobstat.StatService (Baidu mobstat usage statistics: records nothing), written from this app's calls only.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void setDebugOn(boolean on) {
    }
}
