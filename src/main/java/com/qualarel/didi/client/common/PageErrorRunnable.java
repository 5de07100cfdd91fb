/*
 * Moves the web screen into its error state: stops the loading animation, hides the loader and the
 * page, and shows the reconnect area.
 */
package com.qualarel.didi.client.common;

import android.view.View;

class PageErrorRunnable
  implements Runnable
{
  final WebServerViewClient client;

  PageErrorRunnable(WebServerViewClient client)
  {
    this.client = client;
  }

  @Override
  public void run()
  {
    this.client.server.loadingView.stopLoading();
    this.client.server.loadingLayout.setVisibility(View.GONE);
    this.client.server.webView.setVisibility(View.GONE);
    this.client.server.reconnectLayout.setVisibility(View.VISIBLE);
  }
}
