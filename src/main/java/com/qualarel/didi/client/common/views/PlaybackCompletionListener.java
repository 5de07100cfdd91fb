/*
 * When the media player finishes a clip, logs the event and has the view reset its playback.
 */
package com.qualarel.didi.client.common.views;

import android.media.MediaPlayer;

import com.qualarel.didi.client.common.DebugLog;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final RecordPlayBackView view;

	PlaybackCompletionListener(RecordPlayBackView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugLog.logDebug("player", "onCompletion");
		this.view.resetPlayback();
	}

}
