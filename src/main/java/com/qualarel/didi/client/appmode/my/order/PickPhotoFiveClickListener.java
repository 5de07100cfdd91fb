/*
 * Click handler for the fifth image slot of one item. The slot acts as the add button only when
 * the item holds four images (5 - 4 == 1), and then it offers one more photo. Otherwise it
 * previews the item's images starting at index 4.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import java.util.ArrayList;

class PickPhotoFiveClickListener implements View.OnClickListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;

    PickPhotoFiveClickListener(OrderMallEvaluate.ServeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (5 - adapter.evaluate.imageLists.get(index).size() == 1) {
            adapter.showPhotoOptions(index, 5 - adapter.evaluate.imageLists.get(index).size());
        } else {
            adapter.evaluate.openImagePreview((ArrayList) adapter.evaluate.imageLists.get(index), 4, index);
        }
    }
}
