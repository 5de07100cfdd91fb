/*
 * Click handler that opens a new DianShiWeb screen on the howToDistribute preview page. For a
 * logged-in user the current user id is appended as the userid parameter; guests get the address
 * without it. Title, address and titletype "-1" are passed as intent extras.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.LoginJudge;

class ShareClickListener implements View.OnClickListener {
    final DianShiWeb activity;

    ShareClickListener(DianShiWeb activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        String url = "";
        if (LoginJudge.isLoggedIn()) {
            url = "http://www.carservice.example/home/config/preview?code=howToDistribute&userid="
                    + ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            url = "http://www.carservice.example/home/config/preview?code=howToDistribute";
        }
        intent.setClass(activity, DianShiWeb.class);
        intent.putExtra("title", "点嘀成金");
        intent.putExtra("url", url);
        intent.putExtra("titletype", "-1");
        activity.startActivity(intent);
    }
}
