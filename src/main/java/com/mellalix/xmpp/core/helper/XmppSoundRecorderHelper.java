package com.mellalix.xmpp.core.helper;

import android.media.MediaRecorder;

/**
 * Records a voice message from the microphone into an .amr file.
 */
public class XmppSoundRecorderHelper {

	private MediaRecorder recorder;

	public void start(String path) {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * The peak amplitude since the last call, scaled down as the volume display expects.
	 */
	public double getAmplitude() {
		if (recorder == null)
			return 0;
		return recorder.getMaxAmplitude() / 2700.0;
	}
}
