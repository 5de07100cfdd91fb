/*
 * Runs on the UI thread after a successful comment reply, taking the reply's "data" object and
 * passing it to the screen's showComment.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class ChakanCommentDataTask implements Runnable {

  final ChakanCommentCallback callback;

  final JsonWrapper data;

  ChakanCommentDataTask(ChakanCommentCallback chakanCommentCallback, JsonWrapper data) {
    this.callback = chakanCommentCallback;
    this.data = data;
  }

  @Override
  public void run() {
    JsonWrapper output = new JsonWrapper(data.getObject("data"));
    callback.comment.showComment(output);
  }
}
