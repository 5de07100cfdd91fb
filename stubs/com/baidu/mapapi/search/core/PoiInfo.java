// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu search SDK point of interest), written from this app's calls only.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
}
