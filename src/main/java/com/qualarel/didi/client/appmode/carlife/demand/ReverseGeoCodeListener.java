/*
 * Receives the reverse-geocode answer for one point, captured when the map stopped moving. It
 * passes the address, city and that same point to the fragment's address callback. Forward-geocode
 * results are ignored.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualarel.didi.client.common.logging.Logger;

class ReverseGeoCodeListener implements OnGetGeoCoderResultListener{
    final MapStatusChangeListener owner;
    final LatLng location;
    ReverseGeoCodeListener(MapStatusChangeListener owner, LatLng location){
        this.owner = owner;
        this.location = location;
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The result is read before any check, so it must not be null here.
        Logger.logDebug("map", "ReverseGeoCodeResult"+reverseGeoCodeResult.getAddress());
        // The address is reported only when a callback is set and the search returned NO_ERROR.
        // Any other error code leaves the callback untouched.
        if(this.owner.view.addressCallback != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR)
            this.owner.view.addressCallback.onMapDragged(reverseGeoCodeResult.getAddress(),reverseGeoCodeResult.getAddressDetail().city, location);
    }
}
