/*
 * Tracks page loads for CommonWebViewServer. Each page start runs the loading animation, and a
 * finish or an error posts a runnable after 500 ms that moves the screen to its loaded or error
 * state. The initialized flag is set on error and stops a later finish callback from replacing the
 * error view.
 */
package com.qualarel.didi.client.common;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.logging.Logger;

class WebServerViewClient extends WebViewClient
{
  final CommonWebViewServer server;

  WebServerViewClient(CommonWebViewServer server)
  {
    super();
    this.server = server;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // Skipped once an error has set initialized, so the error state posted by onReceivedError
    // stays until RetryLoadListener clears the flag.
    if (!server.initialized)
      server.handler.postDelayed(new PageFinishedRunnable(this), 500L);
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {

    server.loadingView.startLoading();
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    server.initialized =true;
    Logger.logDebug(server.logTag, "onReceivedError is run");
    // Uses the same 500 ms delay as the finished path, so both changes go through the server's
    // handler in the order they were posted.
    server.handler.postDelayed(new PageErrorRunnable(this), 500L);
  }
}
