/*
 * Forwards an apply-refund action for the clicked order to the adapter.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

// Calls owner.applyRefund() with the order id and the FIRST sub-goods id.
class ServeGoodsClickListener implements View.OnClickListener {
    final ServeAdapter owner;
    final int position;

    ServeGoodsClickListener(ServeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the first sub-good's id is sent; an empty serve list makes get(0) throw.
        owner.applyRefund(
                owner.serves.get(position).getOrder_id(),
                owner.serves.get(position).getServeListBeans().get(0).getGoods_id());
    }
}
