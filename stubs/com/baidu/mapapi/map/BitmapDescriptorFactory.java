// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu map SDK marker images), written from this app's calls only.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null);
    }
}
