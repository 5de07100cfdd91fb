/*
 * Reads the current location and logged-in user from the ClientApplication singleton at click time
 * and combines them with ApiConfig.commonParams and the clicked order id into a set(...) script.
 * It passes that script, a local page URL and mode flags to DianDiPayWeb as intent extras. It also
 * writes the shared static PayJsInterface.IS_FROM_MALL_ORDER before the screen starts.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.web.jsbridge.PayJsInterface;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

// Builds the javascript set(...) call for the order and opens DianDiPayWeb on the confirm-pay page.
class ConfirmPayClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    ConfirmPayClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Values are concatenated without quotes, so longitude 116.4 and latitude 39.9 appear as
        // "longitude":116.4,"latitude":39.9; location and login info must be non-null here.
        String p3 = "javascript:set('{\"host\":" + ApiConfig.commonParams
                + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getInstance().getLocation().getLongitude()
                + ",\"latitude\":" + ClientApplication.getInstance().getLocation().getLatitude()
                + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId
                + ",\"orderid\":" + owner.serves.get(position).getOrder_id() + "}')";

        Intent intent = new Intent();
        intent.setClass(owner.order, DianDiPayWeb.class);
        intent.putExtra("title", owner.order.getResources().getString(R.string.serve_detail_querenzhifu));
        //该URL为assets下存放H5页面地址
        intent.putExtra("url", "file://" + owner.order.getFilesDir().toString() + File.separator + "assets/pay/ConfirmPay.html");
        intent.putExtra("loadurl", p3);
        intent.putExtra("type", 1);
        intent.putExtra("currIsConfirmPay", true);
        intent.putExtra("isformMallOrder", "1");
        // Set before startActivity, so the static flag is already "1" when the pay screen starts;
        // being static, it keeps that value for other screens too.
        PayJsInterface.IS_FROM_MALL_ORDER = "1";
        DebugLog.logDebug("OrderServeItemAdapter", owner.serves.get(position).getOrder_id());
        DebugLog.logDebug("OrderServeItemAdapter", p3);
        owner.order.startActivity(intent);
    }
}
