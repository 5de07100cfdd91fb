/*
 * Click handler for the second image slot of one item. With one image (5 - 1 == 4), the slot acts
 * as the add button and offers four more photos. Otherwise it previews the item's images starting
 * at index 1.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import java.util.ArrayList;

class PickPhotoTwoClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    PickPhotoTwoClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (5 - adapter.evaluate.imageLists.get(index).size() == 4) {
            adapter.showPhotoOptions(index, 5 - adapter.evaluate.imageLists.get(index).size());

        } else {

            adapter.evaluate.openImagePreview((ArrayList) adapter.evaluate.imageLists.get(index), 1, index);
        }
    }
}
