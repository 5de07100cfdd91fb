/*
 * Click handler for the fourth image slot of one item. With three images (5 - 3 == 2), the slot
 * acts as the add button and offers two more photos. Otherwise it previews the item's images
 * starting at index 3.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import java.util.ArrayList;

class PickPhotoFourClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    PickPhotoFourClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (5 - adapter.evaluate.imageLists.get(index).size() == 2) {
            adapter.showPhotoOptions(index, 5 - adapter.evaluate.imageLists.get(index).size());
        } else {
            adapter.evaluate.openImagePreview((ArrayList) adapter.evaluate.imageLists.get(index), 3, index);
        }
    }
}
