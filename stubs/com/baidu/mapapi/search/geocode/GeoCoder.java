// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu search SDK: the search service is unreachable: each request answers with a network error), written from this app's calls only.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
