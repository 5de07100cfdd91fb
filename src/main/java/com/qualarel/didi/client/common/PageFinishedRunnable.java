package com.qualarel.didi.client.common;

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

    // Success state: 8 is GONE and 0 is VISIBLE, so only the page stays shown.
    this.client.server.loadingView.stopLoading();
    this.client.server.loadingLayout.setVisibility(8);
    this.client.server.webView.setVisibility(0);
    this.client.server.reconnectLayout.setVisibility(8);
  }
}
