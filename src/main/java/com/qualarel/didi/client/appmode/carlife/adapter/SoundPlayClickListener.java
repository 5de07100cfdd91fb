/*
 * Toggles playback on the single row's RecordPlayBackView it was built with. A tap stops the sound
 * if it is playing and starts it otherwise.
 */
package com.qualarel.didi.client.appmode.carlife.adapter;

import android.view.View;

import com.qualarel.didi.client.common.views.RecordPlayBackView;

class SoundPlayClickListener implements View.OnClickListener{
    final DemandListAdapter adapter;
    final RecordPlayBackView soundView;

    SoundPlayClickListener(DemandListAdapter adapter, RecordPlayBackView soundView) {
        this.adapter = adapter;
        this.soundView = soundView;
    }

    @Override
    public void onClick(View v) {
        // 正在播放时停止，否则开始播放
        if (soundView.isPlaying()) {
            soundView.stopPlay();
        } else {
            soundView.startPlay();
        }
    }
}
