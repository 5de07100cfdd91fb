// Stand-in for com.baidu.mapapi.map.Projection (Baidu map SDK screen projection: nothing is drawn, so every screen point maps to the map centre), written from this app's calls only.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng center;

    Projection(LatLng center) {
        this.center = center;
    }

    public LatLng fromScreenLocation(Point point) {
        return center;
    }
}
