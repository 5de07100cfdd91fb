package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.VoiceCache;

import java.io.File;

/**
 * 语音播放：CycleLoading动画加时长。空闲时显示总时长，播放时每500毫秒显示当前进度
 */
public class RecordPlayBackView extends LinearLayout {
	private Context context;
	private CycleLoading animationView;// 语音动画
	/**
	 * The source path; parseDuration reads the total length of the prepared player for it.
	 */
	String duration = null;
	MediaPlayer mediaPlayer = null;
	TextView durationText;
	boolean preparing = false;
	private volatile boolean started = false;
	private volatile Thread progressThread = null;
	private PlaybackProgressHandler handler = new PlaybackProgressHandler(this);

	public RecordPlayBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordPlayView);
		Drawable startDrawable = ta.getDrawable(0);
		Drawable endDrawable = ta.getDrawable(1);
		boolean useDefaultBg = ta.getBoolean(2, true);
		ta.recycle();
		setOrientation(HORIZONTAL);
		if (useDefaultBg) {
			setBackgroundResource(R.drawable.selector_middlegold_white_wmgold);
		}
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(5, 10, 5, 10);
		addChildView();
		animationView.startDrawable = startDrawable;
		animationView.endDrawable = endDrawable;
		animationView.loadingImage.setImageDrawable(startDrawable);
	}

	private void addChildView() {
		animationView = new CycleLoading(context, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		params.rightMargin = 20;
		animationView.setLayoutParams(params);

		durationText = new TextView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.rightMargin = 10;
		durationText.setLayoutParams(params2);
		durationText.setTextSize(15);
		durationText.setTextColor(Color.WHITE);
		durationText.setText("00:00");
		addView(animationView);
		addView(durationText);
	}

	/**
	 * 设置播放动画集合
	 */
	public void setAnimationDrawables(Drawable[] drawables) {
		animationView.animDrawables = drawables;
	}

	/**
	 * 设置音源：本地已缓存时播放本地文件，否则播放地址本身；只准备，不播放
	 */
	public void setPlaySourceUrl(String playSourceUrl) {
		stopPlay();
		File file = VoiceCache.getVoiceFile(context, playSourceUrl);
		if (file != null && file.length() > 0) {
			duration = file.getAbsolutePath();
		} else {
			duration = playSourceUrl;
		}
		preparePlayer(false);
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * An empty path creates no player. Otherwise a new player is prepared asynchronously, and
	 * autoStart starts playback once it is prepared.
	 */
	private void preparePlayer(boolean autoStart) {
		if (duration == null || "".equals(duration)) {
			durationText.setText("00:00");
			return;
		}
		try {
			stopPlay();
			durationText.setText("00:00");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(duration);
			preparing = true;
			mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this, autoStart));
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.logDebug("player", "initplay exception:" + e.getMessage());
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			resetPlayback();
		}
	}

	public void startPlay() {
		DebugLog.logDebug("player", "start play");
		preparePlayer(true);
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			DebugLog.logDebug("player", "stopPlay");
			resetPlayback();
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	void startProgressUpdate() {
		started = true;
		durationText.setText(formatTime(getPlayCurrDuration()));
		animationView.startLoading();
		progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (started && progressThread == Thread.currentThread()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			}
		});
		progressThread.setDaemon(true);
		progressThread.start();
	}

	void resetPlayback() {
		started = false;
		durationText.setText(formatTime(parseDuration(duration)));
		animationView.stopLoading();
		handler.removeMessages(0);
	}

	/**
	 * 毫秒数四舍五入为秒，格式为mm:ss
	 */
	String formatTime(int mseconds) {
		int temp = (int) Math.rint((double) mseconds / 1000f);
		int s = temp % 60;
		int m = temp / 60;
		String min = m < 10 ? "0" + m : m + "";
		String sec = s < 10 ? "0" + s : s + "";
		return min + ":" + sec;
	}

	int parseDuration(String path) {
		return path != null && !"".equals(path) && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	int getPlayCurrDuration() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 播放过程中显示时长的TextView颜色
	 */
	public void setTimeTextViewColor(int color) {
		durationText.setTextColor(color);
	}
}
