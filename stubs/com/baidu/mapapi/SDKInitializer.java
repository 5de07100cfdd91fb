// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK start-up), written from this app's calls only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
