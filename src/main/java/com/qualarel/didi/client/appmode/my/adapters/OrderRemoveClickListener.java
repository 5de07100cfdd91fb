/*
 * Passes the clicked order's id to the adapter's close dialog; the id is read from serves at click
 * time using the index captured at bind time.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

// Calls owner.showCloseDialog() with the order id.
class OrderRemoveClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    OrderRemoveClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.showCloseDialog(owner.serves.get(position).getOrder_id());
    }
}
