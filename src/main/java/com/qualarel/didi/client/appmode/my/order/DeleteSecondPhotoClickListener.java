/*
 * Delete button for the second thumbnail of one item: it removes entry 1 from that item's image
 * list and refreshes the adapter. The list needs at least two entries.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DeleteSecondPhotoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    DeleteSecondPhotoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.evaluate.imageLists.get(index).remove(1);
        adapter.evaluate.serveAdapter.notifyDataSetChanged();
    }
}
