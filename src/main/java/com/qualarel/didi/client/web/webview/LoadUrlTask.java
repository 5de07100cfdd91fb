/*
 * Result callback whose onStart posts a LoadUrlRunnable to the Vialotion UI thread, because
 * WebView calls must run there. When loadUrl is null or empty, nothing is posted, and
 * reloadPending keeps its value.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 加载网页的回调
 */

class LoadUrlTask extends EmptyResultListener {

    // 目标的引用
    final Vialotion vialotion;

    LoadUrlTask(final Vialotion vialotion) {
        this.vialotion = vialotion;
    }

    @Override
    public void onStart() {
        if (vialotion.loadUrl != null && !"".equals(vialotion.loadUrl)) {

            Logger.logDebug("DiCombo", "personalUrl" + vialotion.personalUrl);
            Logger.logDebug("DiCombo", "loadUrl" + vialotion.loadUrl);

            vialotion.runOnUiThread(new LoadUrlRunnable(this));
        }

    }

}
