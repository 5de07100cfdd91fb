/*
 * Passes the clicked order's id to the adapter's delete dialog; the id is read from serves at
 * click time using the index captured at bind time.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

// Calls owner.showDeleteDialog() with the order id.
class OrderActionClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    OrderActionClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.showDeleteDialog(owner.serves.get(position).getOrder_id());

    }
}
