/*
 * Click listener that toggles voice playback: it stops the playback view if it is playing and
 * otherwise starts it, so each click flips the state.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class SendDemandToggleClickListener implements View.OnClickListener {
	final DiDiSendDemandActivity activity;

	SendDemandToggleClickListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.playbackView.isPlaying()) {
			activity.playbackView.stopPlay();
		} else {
			activity.playbackView.startPlay();
		}
	}
}
