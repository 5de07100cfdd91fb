// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu POI search SDK detail result), written from this app's calls only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    public String name;
    public String address;
    public LatLng location;
    public String uid;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getUid() {
        return uid;
    }
}
