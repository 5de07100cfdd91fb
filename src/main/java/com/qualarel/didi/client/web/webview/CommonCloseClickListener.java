/*
 * Click handler that closes the CommonWebview activity it was built with by calling finish() on
 * it.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

class CommonCloseClickListener implements View.OnClickListener {
    // 目标的引用
    final CommonWebview webview;

    CommonCloseClickListener(final CommonWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        this.webview.finish();
    }
}
