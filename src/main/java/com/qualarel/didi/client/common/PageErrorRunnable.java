package com.qualarel.didi.client.common;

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
    // Error state: hides the loader and the page and shows the reconnect view.
    this.client.server.loadingView.stopLoading();
    this.client.server.loadingLayout.setVisibility(8);
    this.client.server.webView.setVisibility(8);
    this.client.server.reconnectLayout.setVisibility(0);
  }
}
