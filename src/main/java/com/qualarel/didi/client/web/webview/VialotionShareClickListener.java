/*
 * Share button for the Vialotion screen. Each click creates a WebLoader with the argument 3 and
 * Vialotion's url, and loads it into Vialotion's WebView.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

import com.qualarel.didi.client.web.WebLoader;

/**
 * 违章提醒的点击事件
 */

class VialotionShareClickListener implements View.OnClickListener {

    // 目标的引用
    final Vialotion vialotion;

    VialotionShareClickListener(final Vialotion vialotion) {
        this.vialotion = vialotion;
    }

    @Override
    public void onClick(View v) {
        new WebLoader(3, vialotion.url).load(vialotion.webView);
    }
}
