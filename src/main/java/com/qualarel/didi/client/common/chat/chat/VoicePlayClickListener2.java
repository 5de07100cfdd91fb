/*
 * Toggles playback of a recorded voice clip. Each click stops the clip if it is playing and starts
 * it otherwise.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.views.RecordPlayBackView;

/**
 * voice play click listener
 * 
 */
class VoicePlayClickListener2 implements View.OnClickListener {
	final ImMessageAdapter adapter;
	final RecordPlayBackView ctrl;

	VoicePlayClickListener2(ImMessageAdapter adapter, final RecordPlayBackView ctrl) {
		this.adapter = adapter;
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		// The choice rests on the view's own isPlaying, so this listener keeps no play flag of its
		// own.
		if (ctrl.isPlaying()) {
			ctrl.stopPlay();
		} else {
			ctrl.startPlay();
		}
	}
}
