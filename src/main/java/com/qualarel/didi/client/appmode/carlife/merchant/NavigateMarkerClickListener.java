/*
 * Marker click handler that recovers the MarkerInfo stored in the marker's extra-info Bundle under
 * the key bean and asks MerchantNavigate to show an info window built from its position, address
 * and type.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

class NavigateMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MerchantNavigate navigate;

    NavigateMarkerClickListener(MerchantNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle b = marker.getExtraInfo();
        Serializable s = b.getSerializable("bean");
        // A marker whose bean is absent or of another type shows nothing.
        if (s instanceof MerchantNavigate.MarkerInfo) {
            navigate.showInfoWindow(((MerchantNavigate.MarkerInfo) s).latLng, ((MerchantNavigate.MarkerInfo) s).address, ((MerchantNavigate.MarkerInfo) s).type);
        }
        return false;
    }
}
