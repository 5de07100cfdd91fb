package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.LoginJudge;

class ShareClickListener implements View.OnClickListener {
    final DianShiWeb activity;

    ShareClickListener(DianShiWeb paramDianShiWeb) {
        this.activity = paramDianShiWeb;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        String str = "";
        // userid is appended only for a logged-in user. Otherwise the same preview page opens
        // without it, in a new DianShiWeb.
        if (LoginJudge.isLoggedIn()) {
            str = "http://www.carservice.example/home/config/preview?code=howToDistribute&userid="
                    + ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            str = "http://www.carservice.example/home/config/preview?code=howToDistribute";
        }
        localIntent.setClass(activity, DianShiWeb.class);
        localIntent.putExtra("title", "点嘀成金");
        localIntent.putExtra("url", str);
        localIntent.putExtra("titletype", "-1");
        activity.startActivity(localIntent);
    }
}
