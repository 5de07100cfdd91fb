package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

class OpenHomeClickListener implements View.OnClickListener {
    final DianShiWeb activity;

    OpenHomeClickListener(DianShiWeb activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, TabHomeActivity.class);
        // Together these flags reuse the running home screen and close everything above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
