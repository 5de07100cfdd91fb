/*
 * Starts OrderServeDetail for the clicked order through the owning activity, so the result returns
 * there under request code 205, which keeps it apart from the evaluate screen's 200.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderServeDetail;

// Opens OrderServeDetail with order_id, startActivityForResult 205
class OpenServeDetailListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    OpenServeDetailListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.order, OrderServeDetail.class);
        // position is the index captured when the row was bound, so serves must still hold that
        // index when the click arrives.
        intent.putExtra("order_id", owner.serves.get(position).getOrder_id());
        owner.order.startActivityForResult(intent, 205);
    }
}
