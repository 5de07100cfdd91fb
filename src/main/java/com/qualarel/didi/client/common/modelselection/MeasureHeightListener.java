/*
 * Just before a draw, copies the group header's measured height into the static
 * ModelListAdapter.itemHeight, once per adapter while needsMeasure is set; returning true lets the
 * draw proceed.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class MeasureHeightListener  implements ViewTreeObserver.OnPreDrawListener {
    final ModelListAdapter adapter;
    final LinearLayout layout;

    MeasureHeightListener(ModelListAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        if (adapter.needsMeasure) {
            adapter.itemHeight = layout.getMeasuredHeight();
            adapter.needsMeasure = false;
        }
        return true;
    }
}
