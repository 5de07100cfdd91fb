/*
 * Toggles the activity's recorded voice on each click. A playing recording is stopped; otherwise
 * playback starts, with isPlaying checked at click time.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ToggleStateClickListener implements View.OnClickListener{
    final DiDiDemandInfoActivity activity;
    ToggleStateClickListener(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recordPlayer.isPlaying()) {
            activity.recordPlayer.stopPlay();
        } else {
            activity.recordPlayer.startPlay();
        }
    }
}
