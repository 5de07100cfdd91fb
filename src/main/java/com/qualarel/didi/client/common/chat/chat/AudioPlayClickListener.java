package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.CycleLoading;

/**
 * A tap on an own voice row plays the local recording, or stops it when this row is the one
 * playing.
 */
class AudioPlayClickListener implements View.OnClickListener {
	final ImMessageAdapter adapter;
	final int position;
	final String localFilePath;

	AudioPlayClickListener(ImMessageAdapter adapter, int position, String localFilePath) {
		this.adapter = adapter;
		this.position = position;
		this.localFilePath = localFilePath;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mediaPlayer.isPlaying() && adapter.getPlayingIndex() == position) {
			adapter.mediaPlayer.stop();
			return;
		}
		adapter.mediaPlayer.stop();
		adapter.setPlayingIndex(position);
		CycleLoading playIndicator = (CycleLoading) v.findViewById(R.id.iv_chatactivity_msg_sound_play);
		adapter.mediaPlayer.addMediaPlayerListener(adapter.mediaPlayerListener, playIndicator);
		adapter.mediaPlayer.start(localFilePath);
	}
}
