/*
 * Once the player is prepared, clears the view's preparing flag and shows the formatted total
 * duration; only when built with autoStart does it also start playback and its progress updates.
 */
package com.qualarel.didi.client.common.views;

import android.media.MediaPlayer;

import com.qualarel.didi.client.common.DebugLog;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	private final RecordPlayBackView view;

	private final boolean autoStart;

	PlaybackPreparedListener(RecordPlayBackView view, boolean autoStart) {
		this.view = view;
		this.autoStart = autoStart;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		DebugLog.logDebug("player", "initplay onPrepared");
		this.view.preparing = false;

		view.durationText.setText(view.formatTime(
				view.parseDuration(view.duration)));

		if (autoStart) {
			view.mediaPlayer.start();
			view.startProgressUpdate();
		}

	}
}
