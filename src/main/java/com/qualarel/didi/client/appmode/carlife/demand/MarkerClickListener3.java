/*
 * Chooses a popup from the Serializable stored under "bean" in a marker's extra info. A merchant
 * opens the business popup. A LocationPoint opens a text popup with its address at its latLng. Any
 * other value shows nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.qualarel.didi.client.appmode.carlife._beans.AroundMerchantBean;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.Serializable;

class MarkerClickListener3 implements BaiduMap.OnMarkerClickListener {

    final AroundMapFragment fragment;

    MarkerClickListener3(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;

    }

    @Override
    final public boolean onMarkerClick(final Marker marker) {
        // Markers without extra info are skipped.
        if(marker!=null&&marker.getExtraInfo() != null){
        Serializable serializable = marker.getExtraInfo().getSerializable("bean");
        Logger.logDebug("map", "Marker 点击事件：" + String.valueOf(serializable));
        // The two checks are independent, but one value has only one type, so at most one popup
        // opens per tap.
        if (serializable instanceof AroundMerchantBean) {
            fragment.showBusinessPopup((AroundMerchantBean) serializable);
        }
        if (serializable instanceof DiDiSendDemandActivity.LocationPoint) {
            fragment.showTextPopup(((DiDiSendDemandActivity.LocationPoint) serializable).latLng, ((DiDiSendDemandActivity.LocationPoint) serializable).address);
        }}
        // Returns false for every marker, whether or not a popup opened.
        return false;
    }
}
