/*
 * Handles any message, whatever its content, by showing the player's current position in the
 * duration text, and skips this when no player exists.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {

	final RecordPlayBackView view;

	PlaybackProgressHandler(RecordPlayBackView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.view.mediaPlayer != null) {
			view.durationText.setText(view.formatTime(view
					.getPlayCurrDuration()));
		}
	}

}
