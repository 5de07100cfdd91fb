// Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu geocoding SDK callback), written from this app's calls only.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
