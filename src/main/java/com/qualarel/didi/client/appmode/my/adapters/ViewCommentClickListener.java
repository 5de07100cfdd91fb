/*
 * Opens the comment view for the clicked order with a plain startActivity, so no result returns to
 * the list.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderServeChakanComment;

// Opens OrderServeChakanComment for viewing the evaluation.
class ViewCommentClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    ViewCommentClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.order, OrderServeChakanComment.class);
        intent.putExtra("order_id", owner.serves.get(position).getOrder_id());
        // totlePrice comes from the first sub-good only, so the serve list must be non-empty;
        // is_logistic is true only for order type "4".
        intent.putExtra("totlePrice", owner.serves.get(position).getServeListBeans().get(0).getGoods_price());
        intent.putExtra("is_logistic", owner.serves.get(position).getOrder_type().equals("4"));
        owner.order.startActivity(intent);
    }
}
