/*
 * When the error view is clicked, this reloads the ShareNetWebview's current page. The null check
 * skips the click if the webView field has not been set yet.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

/**
 * 网络出错时：重新加载的点击事件
 */

class ReloadClickListener2 implements View.OnClickListener {
    // 目标的引用
    final ShareNetWebview webview;

    ReloadClickListener2(final ShareNetWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        // 如果Webview的引用为空：则不重新加载
        if (this.webview.webView != null) {
            this.webview.webView.reload();
        }
    }

}
