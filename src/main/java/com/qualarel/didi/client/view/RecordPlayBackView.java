/*
 * Plays one audio clip, from a local file or a URL, with MediaPlayer inside a horizontal bar that
 * holds a CycleLoading animation and a minute:second label. setPlaySourceUrl resolves the path and
 * prepares a player without starting it. start either resumes a paused player or rebuilds and
 * prepares one with playNow set, and onPrepared then starts playback and the refresh loop. While
 * playing, a daemon TaskThread posts a message every 500 ms to mHandler, which writes the current
 * position into the label. Completion, error and stop all go through stopRecordShow, which puts
 * the total duration back. isStarted and mRecordShowThread are shared between the UI thread and
 * the refresh thread.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.FileLoaderUtil;
import com.qualarel.didi.client.xmpp.CycleLoading;

import java.io.File;

public class RecordPlayBackView extends LinearLayout {
	private static final String tag = "RecordPlayBackView";
	private Context context;
	private CycleLoading mAnimationView;// 语音动画
	private String mPlayPath = null;
	private MediaPlayer mPlayer = null;
	TextView mTimeTextView;
	private volatile boolean isStarted = false;
	private boolean isPapused = false;

	private volatile TaskThread mRecordShowThread = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so refresh
	 * messages posted from TaskThread update the label on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPlayer != null)
				mTimeTextView.setText(getMinuteAndSecond(getPlayCurrDuration()));
		}
	};

	public RecordPlayBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read by index in styleable order: 0 is the start drawable, 1 the end
		// drawable and 2 the default-background flag.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.RecordPlayView);
		Drawable startDrawable = ta.getDrawable(0);
		Drawable endDrawable = ta.getDrawable(1);
		// This must be read before init(), which checks it; the field would otherwise still be
		// false.
		useDefaultBg = ta.getBoolean(2,
				true);
		init();
		// The drawables can only be applied after init(), because init() creates mAnimationView.
		setDefaultDrawable(startDrawable);
		setDefaultEndDrawable(endDrawable);
		ta.recycle();
	}
	private boolean useDefaultBg;
	private void init() {
		this.setOrientation(HORIZONTAL);
		if(useDefaultBg){
			this.setBackgroundResource(R.drawable.selector_middlegold_white_wmgold);
		}
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(5, 10, 5, 10);
		addChildView();
		// At construction mPlayPath is still null, so this only sets the label to 00:00.
		initPlay(false);
	}

	private void addChildView() {
		mAnimationView = new CycleLoading(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		params.rightMargin = 20;
		mAnimationView.setLayoutParams(params);

		mTimeTextView = new TextView(getContext());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.rightMargin = 10;
		mTimeTextView.setLayoutParams(params2);
		mTimeTextView.setTextSize(15);
		mTimeTextView.setTextColor(Color.WHITE);
		mTimeTextView.setText("00:00");
		addView(mAnimationView);
		addView(mTimeTextView);
	}

	public void setDefaultDrawable(int resourcesId) {
		mAnimationView.setstartDrawable(resourcesId);
	}
	public void setDefaultDrawable(Drawable startDrawable) {
		mAnimationView.setstartDrawable(startDrawable);
	}
	/**
	 * 设置默认的播放结束时的背景
	 * @param resourceId
	 */
	public void setDefaultEndDrawable(int resourceId) {
		mAnimationView.setendDrawable(resourceId);
	}
	public void setDefaultEndDrawable(Drawable endDrawable) {
		mAnimationView.setendDrawable(endDrawable);
	}
	/**
	 * 设置播放动画集合
	 * @param drawables
	 */
	public void setAnimationDrawables(Drawable[] drawables) {
		mAnimationView.setDrawables(drawables);
	}
	/**
	 * 设置音源，此操作会调用initPlay初始化音源并从url地址处加载或判断本地音乐文件
	 * @param playSourceUrl
	 */
	public void setPlaySourceUrl(String playSourceUrl) {
		// Releases any existing player and stops the refresh loop before the path changes.
		stopPlay();
		File file = FileLoaderUtil.extracted(context, playSourceUrl);
		// A non-empty local file wins; otherwise the string is handed to MediaPlayer as given,
		// which covers remote URLs.
		if (file != null && file.length() > 0)
			mPlayPath = file.getAbsolutePath();
		else
			mPlayPath = playSourceUrl;
		// Only prepares; onPrepared shows the total length but does not start playback.
		initPlay(false);
	}

	public void start() {
		startPlay();
	}
	public void papus(){
		papusPlay();
	}
	
	public void stop() {
		stopPlay();
	}

	public boolean isPlaying() {
		return mPlayer != null ? mPlayer.isPlaying() : false;
	}

	private void initPlay(final boolean playNow) {
		// With no path, no player is created and the label just shows 00:00.
		if (mPlayPath == null || "".equals(mPlayPath)) {
			// 当播放路径为空的情况下，初始化对音频播放时长的显示为默认的00:00格式
			mTimeTextView.setText("00:00");
			return;
		}
		try {
			stopPlay();
			mTimeTextView.setText("00:00");
			
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mPlayPath);
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					Debug.d("player", "initplay onPrepared");
					isPapused = false;
					// playNow is captured per call, so the same preparation path serves both the
					// silent setup and the start request.
					mTimeTextView.setText(getMinuteAndSecond(getPlayTotalDuration(mPlayPath)));
					if (playNow) {
						mPlayer.start();
						startRecordShow();
					}
				}
			});
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Debug.d("player", "onCompletion");
					stopRecordShow();
				}
			});
			mPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Debug.d("player", "onError");
					stopRecordShow();
					// Returning true marks the error as handled, so MediaPlayer does not follow it
					// with an onCompletion call.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Debug.d("player", "initplay exception:" + e.getMessage());
			stopRecordShow();
		}
	}

	private void startPlay() {

		try {
			// Only a real pause resumes in place; any other start, including after completion,
			// builds a new player and plays from the beginning.
			if (isPapused) {
				if (mPlayer != null) {
					Debug.d("player", "resume play");
					mPlayer.start();
					startRecordShow();
				}
			} else {
				Debug.d("player", "start play");
				initPlay(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Debug.d("player", "play exception :" + e.getMessage());
		}
	}
	private void papusPlay() {
		
		// isPapused is set only if the player was actually playing, so pausing a prepared but idle
		// player leaves the next start on the rebuild path.
		if (mPlayer != null && mPlayer.isPlaying()) {
			Debug.d("player", "papusPlay");
			mPlayer.pause();
			isPapused = true;
		}
		
		mAnimationView.stop();
		mHandler.removeMessages(0);
		
		// Clearing both fields makes the running TaskThread leave its loop; unlike stopRecordShow,
		// the label keeps the current position.
		isStarted = false;
		mRecordShowThread = null;
	}

	private void stopPlay() {
		if (mPlayer != null) {
			Debug.d("player", "stopPlay");
			// Runs before release so that stopRecordShow can still read the total duration from
			// the live player.
			stopRecordShow();
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void startRecordShow() {
		Debug.d("player", "startRecordShow");
		isStarted = true;
		isPapused = false;
		// Shows the position at once instead of waiting for the first 500 ms tick.
		mTimeTextView.setText(getMinuteAndSecond(getPlayCurrDuration()));
		
		mAnimationView.start();
		// Each call starts a new thread. A previous one exits once it is replaced or isStarted goes false.
		mRecordShowThread = new TaskThread();
		mRecordShowThread.setDaemon(true);
		mRecordShowThread.start();
	}

	private void stopRecordShow() {
		Debug.d("player", "stopRecordShow");
		isPapused = false;
		isStarted = false;
		mTimeTextView.setText(getMinuteAndSecond(getPlayTotalDuration(mPlayPath)));
		mAnimationView.stop();
		mRecordShowThread = null;
		// Drops queued refresh messages so that a late tick does not overwrite the total duration
		// with the current position.
		mHandler.removeMessages(0);
	}

	/**
	 * 格式化输出时间
	 * 
	 * @param mseconds
	 *            播放音源长度或当前播放进度
	 */
	private String getMinuteAndSecond(int mseconds) {
		Debug.d(tag, "毫秒数：" + mseconds);
		// 毫秒数四舍五入为秒数
		int temp = (int) Math.rint((double) mseconds / 1000f);
		Debug.d(tag, "秒数：" + temp);
		int s = temp % 60;// 秒
		int m = temp / 60;// 分钟
		// Values below 10 get a leading zero; minutes of 100 or more print in full.
		String min = 0 < m && m < 10 ? "0" + m : m < 10 ? "0" + m : m + "";
		String sec = 0 < s && s < 10 ? "0" + s : s < 10 ? "0" + s : s + "";
		return min + ":" + sec;
	}

	private int getPlayTotalDuration(String path) {
		// Returns 0 when there is no path or no player, which formats as 00:00.
		return path != null && !"".equals(path) && mPlayer != null ? mPlayer
				.getDuration() : 0;
	}

	private int getPlayCurrDuration() {
		return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Posts one refresh message every 500 ms for as long as isStarted is true and this is the current thread.
	 */
	class TaskThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The condition is checked before each sleep, so a stop during the sleep still lets
			// one more message through; mHandler ignores it only if mPlayer is null.
			while (isStarted && mRecordShowThread == this) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 播放过程中显示时长的TextView颜色
	 * 
	 * @param color
	 */
	public void setTimeTextViewColor(int color) {
		mTimeTextView.setTextColor(color);
	}

}
