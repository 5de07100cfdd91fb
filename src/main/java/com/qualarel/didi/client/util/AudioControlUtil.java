/*
 * Requests or releases audio focus so that other players pause or resume, and returns whether the
 * system granted the change.
 */
package com.qualarel.didi.client.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioControlUtil {
	/**静音，用户选择通知是否静音
	 @param context 当前环境
	 @param bMute 是否让其他播放器静音
	 @return  是否设置成功
	 */
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static boolean muteAudioFocus(Context context, boolean bMute) 
	{
		if(context!=null)
		{
			boolean bool = false;
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (bMute) 
			{
				// With a null listener the app hears nothing of later focus changes.
				// AUDIOFOCUS_GAIN_TRANSIENT asks other players to yield only for a short
				// interruption.
				int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			} else 
			{
				// Abandons focus with the same null listener that was used in the request.
				int result = am.abandonAudioFocus(null);
				bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
			return bool;
		}else
			return false;

	}
}
