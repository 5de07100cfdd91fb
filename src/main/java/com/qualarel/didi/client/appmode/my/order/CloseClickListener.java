/*
 * Click handler that closes the OrderServeChakanComment screen by calling finish on it.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

  final OrderServeChakanComment comment;

  CloseClickListener(OrderServeChakanComment orderServeChakanComment) {
    this.comment = orderServeChakanComment;
  }

  @Override
  public void onClick(View v) {
    comment.finish();
  }
}
