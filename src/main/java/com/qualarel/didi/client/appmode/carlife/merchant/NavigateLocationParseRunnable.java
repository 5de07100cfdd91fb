/*
 * Parses the merchant-location response on the UI thread and, on OK status, adds a merchant marker
 * to MerchantNavigate; any other status is silently dropped.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NavigateLocationParseRunnable implements Runnable {

    final NavigateLocationListener listener;
    final ResponseListener.Response info;

    NavigateLocationParseRunnable(NavigateLocationListener listener, ResponseListener.Response info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        DebugLog.logDebug("MerchantNavigate", "gjowjgowjgo:" + info.getJson());
        switch (info.getStatus()) {
            case OK:
                try {
                    JsonWrapper jw = new JsonWrapper(new JSONObject(info.getJson()));
                    JsonWrapper dataWrapper = new JsonWrapper(jw.getObject("data"));
                    String latitude = dataWrapper.getString("latitude");
                    String longitude = dataWrapper.getString("longitude");
                    String address = dataWrapper.getString("address");
                    // Latitude and longitude reach addMerchantMarker twice: as the raw strings and
                    // inside a MarkerInfo whose LatLng holds them parsed by
                    // NumberUtil.parseDouble, along with the address and type 1; for example
                    // "39.9" and "116.4" become LatLng(39.9, 116.4), latitude first. The
                    // navigate.new syntax is required because MarkerInfo is an inner class needing
                    // an enclosing MerchantNavigate.
                    listener.navigate.addMerchantMarker(latitude, longitude,
                            listener.navigate.new MarkerInfo(new LatLng(NumberUtil.parseDouble(latitude), NumberUtil.parseDouble(longitude)), address, 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
