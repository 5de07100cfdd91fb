package com.qualarel.didi.client.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

/**
 * Helper code to play well with the system's audio focus policies.
 * 
 * This class takes care of just one operation: requesting and
 * relinquishing audio focus.
 */
public class AudioFocusHelper {

	/**
	 * Request or abandon audio focus so that your app can play nicely with
	 * others.
	 * 
	 * @param necessary
	 *            Set true to request focus, false to relinquish it.
	 */
	@TargetApi(8)
	public static boolean requestAudioFocus(Context ctx, boolean necessary) {
		// A null context leaves audio focus untouched and returns false.
		if (null != ctx) {
			AudioManager am = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			if (necessary) {
				// Asks for transient focus on the music stream. With a null listener, no
				// focus-change callbacks arrive.
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am
						.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
								AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			} else {
				// Abandons focus held under the null listener; true only if the request was
				// granted.
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am
						.abandonAudioFocus(null);
			}
		}
		return false;
	}
}
