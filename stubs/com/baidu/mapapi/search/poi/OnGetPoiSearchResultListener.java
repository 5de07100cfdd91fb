// Stand-in for com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (Baidu POI search SDK callback), written from this app's calls only.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
