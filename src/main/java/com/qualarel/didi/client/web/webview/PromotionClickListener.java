/*
 * Click handler that opens a new DianShiWeb screen on the ShopPromotion preview page. When
 * LoginJudge reports a login, the current user id is appended as the userid query parameter;
 * otherwise the address carries no user. The title, address and a titletype of "-1" travel as
 * extras on the intent.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.DebugLog;

class PromotionClickListener implements View.OnClickListener {
    final DianShiWeb activity;

    PromotionClickListener(DianShiWeb activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        String url = "";
        // The user id is read only in the logged-in branch, so getLoginInfo is not touched for
        // guests.
        if (LoginJudge.isLoggedIn()) {
            url = "http://www.carservice.example/home/config/preview?code=ShopPromotion&userid="
                    + ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            url = "http://www.carservice.example/home/config/preview?code=ShopPromotion";
        }
        DebugLog.logDebug(DianShiWeb.TAG, "url:" + url);
        intent.setClass(activity, DianShiWeb.class);
        intent.putExtra("title", "点嘀成金");
        intent.putExtra("url", url);
        intent.putExtra("titletype", "-1");
        activity.startActivity(intent);
    }
}
