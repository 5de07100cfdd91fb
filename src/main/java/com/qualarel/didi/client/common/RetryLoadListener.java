/*
 * Reconnect click: clears initialized, swaps the reconnect area for the loader and reloads the
 * page by adding a fixed host in front of the server's stored path.
 */
package com.qualarel.didi.client.common;

import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

class RetryLoadListener
  implements View.OnClickListener
{
  final CommonWebViewServer server;

  RetryLoadListener(CommonWebViewServer server)
  {
    this.server = server;
  }

  @Override
  public void onClick(View view)
  {
    // Without this reset, WebServerViewClient would not post the finished-page runnable after an
    // earlier error, and the web view would stay hidden.
    this.server.initialized = false;
    Logger.logDebug(this.server.logTag, "\u91CD\u65B0\u7F51\u7EDC\u8BF7\u6C42");
    this.server.webView.setVisibility(View.GONE);
    this.server.loadingLayout.setVisibility(View.VISIBLE);
    this.server.reconnectLayout.setVisibility(View.GONE);
    // url holds only the path, and the host prefix is added here on every reload.
    this.server.webView.loadUrl("http://www.service.example" +  this.server.url);
  }
}
