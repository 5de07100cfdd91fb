package com.mellalix.xmpp.core.helper;

import android.media.MediaPlayer;

/**
 * Plays one voice file at a time and tells the listener, with the tag given alongside it, when
 * the playing starts, stops, ends or fails.
 */
public class XmppMediaPlayHelper implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private MediaPlayer player;
	private MediaPlayerListener listener;
	private Object tag;

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void addMediaPlayerListener(MediaPlayerListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	public void start(String path) {
		try {
			if (player == null) {
				player = new MediaPlayer();
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
			}
			player.reset();
			player.setDataSource(path);
			player.prepare();
			player.start();
			if (listener != null)
				listener.onMediaPlayStart(tag);
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
			if (listener != null)
				listener.onMediaPlayError(tag);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void stop() {
		if (isPlaying()) {
			player.stop();
			releasePlayer();
			if (listener != null)
				listener.onMediaPlayStop(tag);
		}
	}

	public void onCompletion(MediaPlayer mp) {
		releasePlayer();
		if (listener != null)
			listener.onMediaPlayEnd(tag);
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		if (listener != null)
			listener.onMediaPlayError(tag);
		return true;
	}

	public interface MediaPlayerListener {
		void onMediaPlayStart(Object tag);

		void onMediaPlayError(Object tag);

		void onMediaPlayStop(Object tag);

		void onMediaPlayEnd(Object tag);
	}
}
