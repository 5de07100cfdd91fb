/*
 * Map click handler for MerchantNavigate: a tap on the map closes whatever info window baiduMap is
 * showing, while POI taps do nothing and return false.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * 隐藏popupwindow
 */
class NavigateMapClickListener implements BaiduMap.OnMapClickListener {

    final MerchantNavigate navigate;

    NavigateMapClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        navigate.baiduMap.hideInfoWindow();
    }
}
