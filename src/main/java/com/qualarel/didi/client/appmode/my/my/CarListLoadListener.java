/*
 * Feeds the car XListView's pull-to-refresh and load-more gestures into loadCars(false), using the
 * activity's refreshing flag so a gesture is ignored while a load is marked as running.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.XListView;

class CarListLoadListener implements XListView.XListViewListener {
    final PersonalCarManagement activity;

    CarListLoadListener(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        if (!activity.refreshing) {
            activity.refreshing = true;
            activity.carListView.setPullLoadEnable(false);
            // Refresh resets carId to "0" and turns load-more off, while onLoadMore keeps carId
            // unchanged; the flag set here is not cleared in this class.
            activity.carId = "0";
            activity.loadCars(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!activity.refreshing) {
            activity.refreshing = true;
            activity.loadCars(false);
        }
    }
}
