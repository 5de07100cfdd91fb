/*
 * Click listener that toggles playback of the activity's recordView, stopping it when isPlaying
 * reports true and starting it otherwise.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ToggleListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    ToggleListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recordView.isPlaying()) {
            activity.recordView.stopPlay();
        } else {
            activity.recordView.startPlay();
        }
    }
}
