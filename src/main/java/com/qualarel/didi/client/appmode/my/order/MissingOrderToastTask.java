/*
 * Shows a long, failure-styled toast saying the order does not exist, with the detail screen as
 * context; ServeDetailCallback posts it to the UI thread when the detail request fails.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class MissingOrderToastTask implements Runnable {

  final ServeDetailCallback callback;

  MissingOrderToastTask(ServeDetailCallback serveDetailCallback) {
    this.callback = serveDetailCallback;
  }

  @Override
  public void run() {
    ToastUtil.show(
        callback.detail,
        "该订单不存在",
        Toast.LENGTH_LONG,
        ToastUtil.ToastStyle.LOAD_FAILURE);
  }
}
