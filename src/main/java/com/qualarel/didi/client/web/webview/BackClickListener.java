/*
 * Click handler that hands any click to the owning DianShiWeb's own back handling through
 * onBackPressed.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DianShiWeb web;

    BackClickListener(DianShiWeb web) {
        this.web = web;
    }

    public void onClick(View view) {
        this.web.onBackPressed();
    }
}
