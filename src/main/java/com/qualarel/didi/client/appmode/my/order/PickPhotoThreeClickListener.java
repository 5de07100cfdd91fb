/*
 * Click handler for the third image slot of one item. With two images (5 - 2 == 3), the slot acts
 * as the add button and offers three more photos. Otherwise it previews the item's images starting
 * at index 2.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import java.util.ArrayList;

class PickPhotoThreeClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    PickPhotoThreeClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (5 - adapter.evaluate.imageLists.get(index).size() == 3) {
            adapter.showPhotoOptions(index, 5 - adapter.evaluate.imageLists.get(index).size());
        } else {
            adapter.evaluate.openImagePreview((ArrayList) adapter.evaluate.imageLists.get(index), 2, index);
        }
    }
}
