/*
 * Starts OrderServeEvaluate for the clicked order through the owning activity, so the result
 * returns to that activity's onActivityResult under request code 200.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderServeEvaluate;

// Opens OrderServeEvaluate with order_id + is_logistic, startActivityForResult 200
class EvaluateClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    EvaluateClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.order, OrderServeEvaluate.class);
        intent.putExtra("order_id", owner.serves.get(position).getOrder_id());
        // is_logistic is true only for order type "4"; a null order type throws here.
        intent.putExtra("is_logistic", owner.serves.get(position).getOrder_type().equals("4"));
        owner.order.startActivityForResult(intent, 200);

    }
}
