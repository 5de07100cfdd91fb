/*
 * Opens the bundled ConfirmPay.html page in DianDiPayWeb for the order of an OrderServeDetail
 * screen. On click it builds a javascript: call whose argument is a JSON-like string with the
 * common host parameters, a fixed ver, the current longitude and latitude, the user id and the
 * order id. It passes that call to the web screen along with a title, the page URL and two extras.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

class ConfirmPayClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    ConfirmPayClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        // script that passes host, location, user and order to the local pay page
        String loadurl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + String.valueOf(ClientApplication.getInstance().getLocation().getLongitude()) + ",\"latitude\":" + ClientApplication.getInstance().getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getUserInfo().userId + ",\"orderid\":" + orderDetail.orderId + "}')";
        Intent intent = new Intent();
        intent.setClass(orderDetail, DianDiPayWeb.class);
        intent.putExtra("title", orderDetail.getResources().getString(R.string.serve_detail_querenzhifu));
        // The URL points into the app's internal files directory, not the APK assets, so the page
        // must already exist at files/assets/pay/ConfirmPay.html.
        intent.putExtra("url", "file://" + orderDetail.getFilesDir().toString() + File.separator + "assets/pay/ConfirmPay.html");
        intent.putExtra("loadurl", loadurl);
        intent.putExtra("type", 1);
        intent.putExtra("currIsConfirmPay", true);
        DebugLog.logDebug("OrderServeDetail", orderDetail.orderId);
        DebugLog.logDebug("OrderServeDetail", loadurl);
        orderDetail.startActivity(intent);
    }
}
