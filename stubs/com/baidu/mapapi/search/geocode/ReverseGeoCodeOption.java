// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu geocoding SDK reverse request), written from this app's calls only.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
