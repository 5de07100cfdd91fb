/*
 * Delete button for the third thumbnail of one item: it removes entry 2 from that item's image
 * list and refreshes the adapter. The list needs at least three entries.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DeleteThirdPhotoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    DeleteThirdPhotoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.evaluate.imageLists.get(index).remove(2);
        adapter.evaluate.serveAdapter.notifyDataSetChanged();
    }
}
