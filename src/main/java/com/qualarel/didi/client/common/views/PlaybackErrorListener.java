/*
 * On a player error, logs it and resets the view's playback, then returns true so the player
 * treats the error as handled and skips the completion callback.
 */
package com.qualarel.didi.client.common.views;

import android.media.MediaPlayer;

import com.qualarel.didi.client.common.DebugLog;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final RecordPlayBackView view;

	PlaybackErrorListener(RecordPlayBackView view) {
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		DebugLog.logDebug("player", "onError");
		view.resetPlayback();
		return true;
	}

}
