/*
 * Click handler that finishes the OrderMallChakanComment activity it was built with, whichever
 * view the click came from.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class CommentCloseClickListener implements View.OnClickListener {
    final OrderMallChakanComment comment;

    CommentCloseClickListener(final OrderMallChakanComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(final View view) {
        comment.finish();
    }
}
