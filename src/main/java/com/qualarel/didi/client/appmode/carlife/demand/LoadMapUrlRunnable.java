package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;

/**
 * Pushes the current location and page parameters into the fragment's web page through its
 * JavaScript set function.
 */
class LoadMapUrlRunnable implements Runnable {

    final FragmentUiTask demandPage;

    LoadMapUrlRunnable(FragmentUiTask demandPage) {
        this.demandPage = demandPage;
    }

    @Override
    public void run() {
        // Runs only when location info, its location and its latitude are all present; otherwise
        // the page is left as is.
        if (ClientApplication.getLocationInfo() != null && ClientApplication.getLocationInfo().addStr != null
                && ClientApplication.getLocationInfo().getLatitude() != null) {
            // The JSON is built by concatenation inside a single-quoted string: host and sid are
            // inserted unquoted, city and address quoted, and cid is always 0.
            demandPage.fragment.webView.loadUrl("javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," +
                    "\"sid\":" + demandPage.fragment.url + "," +
                    "\"cid\":0," +
                    "\"city\":\"" + ClientApplication.getLocationInfo().getCity() + "\"," +
                    "\"address\":\"" + ClientApplication.getLocationInfo().getAddStr() + "\"}')");
            DebugLog.logDebug("DiDiAroundBusinessListFragment", "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," +
                    "\"sid\":" + demandPage.fragment.url + "," +
                    "\"cid\":0," +
                    "\"city\":\"" + ClientApplication.getLocationInfo().getCity() + "\"," +
                    "\"address\":\"" + ClientApplication.getLocationInfo().getAddStr() + "\"}')");
        }
    }
}
