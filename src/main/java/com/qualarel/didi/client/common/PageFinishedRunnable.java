/*
 * Posted by the web client after a page finishes; it stops the loading animation and hides the
 * loading and reconnect areas, the reverse of the error runnable.
 */
package com.qualarel.didi.client.common;

import android.view.View;

class PageFinishedRunnable
  implements Runnable
{
  final WebServerViewClient client;

  PageFinishedRunnable(WebServerViewClient client)
  {
    this.client = client;
  }

  @Override
  public void run()
  {

    // Success state: only the page stays shown.
    this.client.server.loadingView.stopLoading();
    this.client.server.loadingLayout.setVisibility(View.GONE);
    this.client.server.webView.setVisibility(View.VISIBLE);
    this.client.server.reconnectLayout.setVisibility(View.GONE);
  }
}
