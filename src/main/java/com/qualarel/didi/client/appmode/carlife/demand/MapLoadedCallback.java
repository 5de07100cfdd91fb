/*
 * Once the map has loaded, places its scale control 32 pixels from the left and 80 pixels above
 * the map view's bottom edge.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.qualarel.didi.client.common.logging.Logger;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback{

    final AroundMapFragment view;
    MapLoadedCallback(AroundMapFragment view){
        this.view = view;
    }

    @Override
    public void onMapLoaded() {
        Logger.logDebug("map", "mMapView的高"+view.mapView.getHeight());
        // The height is only meaningful after loading. For example, a map 600 pixels high puts the
        // control at (32, 520).
        view.mapView.setScaleControlPosition(new Point(32, view.mapView.getHeight() - 80));
    }
}
