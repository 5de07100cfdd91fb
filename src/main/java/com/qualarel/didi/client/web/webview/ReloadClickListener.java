/*
 * Click handler that replaces the ReturnAction's urlLoader with a new WebLoader for its url and
 * loads it into its webView.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

import com.qualarel.didi.client.web.WebLoader;

class ReloadClickListener implements View.OnClickListener {
    final ReturnAction action;

    ReloadClickListener(ReturnAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.action.urlLoader = new WebLoader(3, this.action.url);
        this.action.urlLoader.load(this.action.webView);
    }
}
