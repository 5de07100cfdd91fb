package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

class HomeClickListener implements View.OnClickListener {
    final DianShiWeb activity;

    HomeClickListener(DianShiWeb activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, TabHomeActivity.class);
        // The existing home instance is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
