// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu geocoding SDK result), written from this app's calls only.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    public LatLng getLocation() {
        return null;
    }

    public String getAddress() {
        return null;
    }
}
