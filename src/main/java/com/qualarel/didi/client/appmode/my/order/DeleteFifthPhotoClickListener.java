/*
 * Delete button for the fifth thumbnail of one item: it removes entry 4 from that item's image
 * list and refreshes the adapter. The list needs at least five entries, or remove throws.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DeleteFifthPhotoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    DeleteFifthPhotoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.evaluate.imageLists.get(index).remove(4);
        adapter.evaluate.serveAdapter.notifyDataSetChanged();
    }
}
