/*
 * Exit handler for the Vialotion screen. The two mode flags are checked independently, so both
 * actions can run on one click: wztx mode rebinds the WebView client, and car-list mode returns to
 * the home tabs with DiDiIndex.setCarOnResume set. The screen is finished in every case.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

/**
 * 违章提醒：退出时的点击事件
 */

class HomeExitClickListener implements View.OnClickListener {

    // 目标的引用
    final Vialotion vialotion;

    HomeExitClickListener(final Vialotion vialotion) {
        this.vialotion = vialotion;
    }


    @Override
    public void onClick(View v) {
        if (vialotion.wztxMode) {

            vialotion.bindWebViewClient();
        }

        if (vialotion.carListMode) {

            Intent intent = new Intent(vialotion, TabHomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing TabHomeActivity forward and closes the
            // activities above it, instead of stacking a new home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This is set before startActivity, so it is already true when the home activity runs.
            DiDiIndex.setCarOnResume = true;
            vialotion.startActivity(intent);
        }

        vialotion.finish();
    }

}
