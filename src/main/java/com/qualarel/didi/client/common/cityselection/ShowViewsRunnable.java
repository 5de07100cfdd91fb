/*
 * Runs after ListOutClickListener's delay and makes the district layout, the district container
 * and the separator visible again, reversing what CityItemClickListener hid.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final ListOutClickListener parentListener;

    ShowViewsRunnable(ListOutClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        this.parentListener.selectList.districtLayout.setVisibility(View.VISIBLE);
        this.parentListener.selectList.districtContainer.setVisibility(View.VISIBLE);
        this.parentListener.selectList.separatorView.setVisibility(View.VISIBLE);
    }

}
