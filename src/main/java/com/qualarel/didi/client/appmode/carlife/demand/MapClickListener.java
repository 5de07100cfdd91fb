/*
 * Hides any open marker popup when the bare map is tapped. POI taps are answered with false and
 * change nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

    final AroundMapFragment fragment;

    MapClickListener(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;

    }

    @Override
    public boolean onMapPoiClick(MapPoi mappoi) {
        return false;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Both popup methods put their window through baiduMap.showInfoWindow, so this hides
        // either kind.
        fragment.baiduMap.hideInfoWindow();
    }

}
