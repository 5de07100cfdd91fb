/*
 * Pushes the current location into the fragment's web view by calling the page's JavaScript set
 * function with one JSON string holding the host params, version, longitude, latitude, sid, cid,
 * city and address, then logs the same script. It does this only when location info exists with a
 * non-null address and latitude.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;

class LoadMapUrlRunnable implements Runnable {

    /**
     * Gives access to the fragment whose webView and url are used.
     */
    final FragmentUiTask demandPage;

    LoadMapUrlRunnable(FragmentUiTask demandPage) {
        this.demandPage = demandPage;
    }

    @Override
    public void run() {
        // Longitude and city are not checked here; only the location info, its address and its
        // latitude must be non-null.
        if (ClientApplication.getLocationInfo() != null && ClientApplication.getLocationInfo().addStr != null
                && ClientApplication.getLocationInfo().getLatitude() != null) {
            // The JSON sits inside a single-quoted JavaScript string that the page must parse;
            // host, longitude, latitude and sid go in without quotes, and only city and address
            // pass through escapeForScript.
            demandPage.fragment.webView.loadUrl("javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," +
                    "\"sid\":" + demandPage.fragment.url + "," +
                    "\"cid\":0," +
                    "\"city\":\"" + escapeForScript(ClientApplication.getLocationInfo().getCity()) + "\"," +
                    "\"address\":\"" + escapeForScript(ClientApplication.getLocationInfo().getAddStr()) + "\"}')");
            // The logged copy uses the raw city and address, so it can differ from the script that
            // was loaded.
            DebugLog.logDebug("DiDiAroundBusinessListFragment", "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," +
                    "\"sid\":" + demandPage.fragment.url + "," +
                    "\"cid\":0," +
                    "\"city\":\"" + ClientApplication.getLocationInfo().getCity() + "\"," +
                    "\"address\":\"" + ClientApplication.getLocationInfo().getAddStr() + "\"}')");
        }
    }

    // Encodes text for a JSON string value nested in a single-quoted JavaScript literal.
    private static String escapeForScript(String value) {
        // String.valueOf turns a null city or address into the text null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Escapes quotes, backslashes, control characters below 0x20 and the line and
            // paragraph separators U+2028 and U+2029.
            if (c == '"' || c == '\'' || c == '\\' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
