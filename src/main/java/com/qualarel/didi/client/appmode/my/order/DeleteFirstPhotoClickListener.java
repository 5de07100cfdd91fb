/*
 * Delete button for the first thumbnail of one item: it removes entry 0 from that item's image
 * list and refreshes the adapter, so the later images shift down one slot.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DeleteFirstPhotoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    DeleteFirstPhotoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.evaluate.imageLists.get(index).remove(0);
        adapter.evaluate.serveAdapter.notifyDataSetChanged();
    }
}
