package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.views.CycleLoading;

/**
 * A tap on a received voice row plays it, or stops it when this row is the one playing. The first
 * play marks the voice played, which hides its red dot on the next bind.
 */
class VoicePlayClickListener implements View.OnClickListener {
	final ImMessageAdapter adapter;
	final int position;
	final XmppMsgBean message;
	final String localFilePath;

	VoicePlayClickListener(ImMessageAdapter adapter, int position, XmppMsgBean message, String localFilePath) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
		this.localFilePath = localFilePath;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mediaPlayer.isPlaying() && adapter.getPlayingIndex() == position) {
			adapter.mediaPlayer.stop();
			return;
		}
		adapter.mediaPlayer.stop();
		if ("-1".equals(message.getIsPlayAudio())) {
			IMMsgManager.getInstance().isMuted(message.getMsgid());
			message.setIsPlayAudio("1");
			adapter.notifyDataSetChanged();
		}
		adapter.setPlayingIndex(position);
		CycleLoading playIndicator = (CycleLoading) v.findViewById(R.id.iv_chatactivity_msg_sound_play);
		adapter.mediaPlayer.addMediaPlayerListener(adapter.mediaPlayerListener, playIndicator);
		adapter.mediaPlayer.start(localFilePath);
	}
}
