/*
 * Toggles the detail page's voice player on each click: a playing clip is stopped, and otherwise
 * playback starts.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OrderDemandDetailToggleClickListener implements View.OnClickListener {
    final OrderDemandDetail detail;

    OrderDemandDetailToggleClickListener(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.voicePlayer.isPlaying()) {
            detail.voicePlayer.stopPlay();
        } else {
            detail.voicePlayer.startPlay();
        }
    }
}
