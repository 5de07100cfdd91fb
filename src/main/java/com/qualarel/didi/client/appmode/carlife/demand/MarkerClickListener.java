/*
 * Holds the marker it was built for. It returns false on every marker click, so the click is not
 * consumed and the map's default marker handling still runs.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener{

    final DiDiDemandInfoActivity activity;
    final Marker marker;

    MarkerClickListener(DiDiDemandInfoActivity activity, Marker marker){
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(this.marker)) {
        }
        return false;
    }
}
