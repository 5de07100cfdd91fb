// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu POI search SDK: Baidu search SDK: the search service is unreachable; each request answers with a network error), written from this app's calls only.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult());
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
