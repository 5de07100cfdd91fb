/*
 * Opens the in-app web view on a fixed classroom page when a view on the statistics screen is
 * tapped.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;

class ClassroomClickListener implements View.OnClickListener {
    final StatisticsDataActivity activity;

    ClassroomClickListener(StatisticsDataActivity statisticsDataActivity) {
        this.activity = statisticsDataActivity;
    }

    public void onClick(View view) {
        // The address travels under the "url" extra, the same key other web view launches in this
        // package use.
        Intent intent = new Intent(this.activity, CommonNetWebview.class);
        intent.putExtra("url", "http://www.shop-app.example/college/Classroom.html?type=1");
        this.activity.startActivity(intent);
    }
}
