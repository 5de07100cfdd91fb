/*
 * Click handler for the first image slot of one item. The slot acts as the add button only when
 * the item has no images (5 - 0 == 5), offering up to five photos. Once any image exists, it opens
 * the preview at index 0.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import java.util.ArrayList;

class PickPhotoOneClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    PickPhotoOneClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (5 - adapter.evaluate.imageLists.get(index).size() == 5) {
            adapter.showPhotoOptions(index, 5
                    - adapter.evaluate.imageLists.get(index).size());
        } else {
            adapter.evaluate
                    .openImagePreview((ArrayList) adapter.evaluate.imageLists.get(index), 0, index);

        }
    }

}
