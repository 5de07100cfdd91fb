/*
 * On the UI thread, builds a ServeDetailBean from the reply's "data" object, stores it on the
 * detail screen and shows it if it has items.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ServeDetailDataTask implements Runnable {

  final ServeDetailCallback callback;

  final JsonWrapper data;

  ServeDetailDataTask(ServeDetailCallback serveDetailCallback, JsonWrapper data) {
    this.callback = serveDetailCallback;
    this.data = data;
  }

  @Override
  public void run() {
    callback.detail.serveDetail = ServeDetailBean.getServeBean(data.getObject("data"));
    // The bean is stored even when its item list is empty, so later reads such as the order type
    // still find it; only the display step is skipped.
    if (callback.detail.serveDetail.getServeDetailListBeans().size() > 0) {
      callback.detail.showServeDetail(callback.detail.serveDetail);
    }
    Logger.logDebug("OrderServeDetail", "serveBean=" + callback.detail.serveDetail.toString());
  }
}
