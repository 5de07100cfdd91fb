/*
 * Delete button for the fourth thumbnail of one item: it removes entry 3 from that item's image
 * list and refreshes the adapter. The list needs at least four entries.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DeleteFourthPhotoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    DeleteFourthPhotoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.evaluate.imageLists.get(index).remove(3);
        adapter.evaluate.serveAdapter.notifyDataSetChanged();
    }
}
