/*
 * Map marker listener holding one marker and its activity; onMarkerClick compares the clicked
 * marker with that marker using equals and returns false in every case.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class DemandMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final OrderDiDiDetailActivity activity;
    final Marker marker;

    DemandMarkerClickListener(OrderDiDiDetailActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        if (clickedMarker.equals(marker)) {

        }
        return false;
    }
}
