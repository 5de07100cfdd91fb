/*
 * Click listener that closes the web view screen by calling finish on the CommonWebViewServer it
 * holds.
 */
package com.qualarel.didi.client.common;

import android.view.View;

class WebServerFinishListener
  implements View.OnClickListener
{
  final CommonWebViewServer server;

  WebServerFinishListener(CommonWebViewServer server)
  {
    this.server = server;
  }

  @Override
  public void onClick(View view)
  {
    this.server.finish();
  }
}
