package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

/**
 * Sends the comment request of one order once the page's top view is laid out.
 */
class CommentLoadRunnable implements Runnable {
    final OrderMallChakanComment comment;
    final String orderId;

    CommentLoadRunnable(OrderMallChakanComment comment, String orderId) {
        this.comment = comment;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        comment.commentRequest.showComment(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId,
                comment.findViewById(R.id.loPSCTop));
    }
}
