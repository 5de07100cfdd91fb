/*
 * Click listener that centres the map on the loaded demand by parsing demandInfo's latitude and
 * longitude strings and passing them to moveMapTo.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class MapNavigateListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    MapNavigateListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens before demandInfo is loaded or when either coordinate is null or empty.
        if (activity.demandInfo == null ||
                activity.demandInfo.getLatitude() == null || "".equals(activity.demandInfo.getLatitude())
                || activity.demandInfo.getLongitude() == null || "".equals(activity.demandInfo.getLongitude())) {
        } else {
            // parseDouble throws NumberFormatException on text that is not a number, such as
            // "abc".
            activity.moveMapTo(Double.parseDouble(activity.demandInfo.getLatitude()),
                    Double.parseDouble(activity.demandInfo.getLongitude()));
        }
    }
}
