/*
 * Saves the bell setting when the switch changes and, only when the switch is turned on, plays the
 * bundled sound once as a preview. A new MediaPlayer is created for each change. It is released by
 * its completion listener after playback, or at once if loading throws an IOException.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.SlipButton;

import java.io.IOException;

class SoundToggleListener implements SlipButton.SlipListener {

	final PersonalSettingNotice activity;
	SoundToggleListener(PersonalSettingNotice activity){
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean isOpen) {
		ClientApplication.getInstance().setBellEnabled(isOpen);
		if (isOpen) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.sound);

			try {
				// The raw resource sits inside the package, so the offset and length select the
				// sound's bytes within the shared descriptor.
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				mediaPlayer.prepare();
			    // The descriptor is closed once prepare has read the data.
			    file.close();
				mediaPlayer.setLooping(false);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			    mediaPlayer.start();
			} catch (IOException e) {
				mediaPlayer.release();
			}
		}
	}
}
