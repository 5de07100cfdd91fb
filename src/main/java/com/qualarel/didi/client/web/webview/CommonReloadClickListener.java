/*
 * On the network-error page, a click reloads the current page of the CommonNetWebview's webView
 * field. The field is read at click time, so a view assigned later still works.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

/**
 * 网络出错时：出错页面：重新加载的点击事件
 */

class CommonReloadClickListener implements View.OnClickListener {
    // 目标的引用
    final CommonNetWebview webview;

    CommonReloadClickListener(final CommonNetWebview webview) {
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
