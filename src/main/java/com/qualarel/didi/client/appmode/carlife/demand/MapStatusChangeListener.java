/*
 * Follows map moves to report the address under the map's centre. When a move starts, the address
 * callback is told the location is cancelled. When a move finishes, the centre pixel is projected
 * to a LatLng and reverse-geocoded, and ReverseGeoCodeListener delivers the answer. The geoCoder
 * field persists across moves so each new lookup can destroy the previous coder.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.qualarel.didi.client.common.logging.Logger;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener{

    final AroundMapFragment view;

    private GeoCoder geoCoder;

    MapStatusChangeListener(AroundMapFragment view){
        this.view = view;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        Logger.logDebug("baimap","onMapStatusChangeStart");
        // This fires at the start of every move, so the callback hears of a cancellation before
        // any new address arrives.
        if(view.addressCallback != null)
            view.addressCallback.onLocationCancelled();
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Logger.logDebug("baimap","onMapStatusChangeFinish");

        // These are integer halves of the view size. For example, a 1081 by 1500 view gives x=540
        // and y=750, so odd sizes round down.
        int x = view.mapView.getWidth()/2;
        int y = view.mapView.getHeight()/2;

        Logger.logDebug("map", "x="+x+";y="+y);

        view.baiduMap.getMapStatus().targetScreen.set(x, y);

        Point point = new Point(x, y);
        // The screen centre is turned into map coordinates. This is the point that is geocoded and
        // later reported with the address.
        LatLng currentLatLng = view.baiduMap.getProjection()
                .fromScreenLocation(point);

        Logger.logDebug("map", "lat="+currentLatLng.latitude+";lng="+currentLatLng.longitude);


        // A new GeoCoder is made per finished move, and the previous one is destroyed. Its listener
        // carries the looked-up point, so the result is reported with that point.
        if (geoCoder != null)
            geoCoder.destroy();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener(this, currentLatLng));

        // The address does not come back from this call. It arrives through the listener set just
        // above.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        Logger.logDebug("map", "onMapStatusChange");
    }
}
