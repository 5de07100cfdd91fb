/*
 * A press-to-record control that records audio to a timestamp-named .amr file in a cache directory
 * and reports start, stop, too-short and error events to a RecordListener. startRecording starts
 * the recorder, schedules an AutoStopTask after maxTime and starts a CountdownThread.
 * stopRecording undoes all three through cleanupRecording, then keeps or deletes the file
 * depending on the duration and the caller's choice. Background threads never touch views
 * directly: the timer and the countdown post messages 1 and 3 to UiHandler, which stops the
 * recording or shows the remaining seconds.
 */
package com.qualarel.didi.client.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.AudioFocusHelper;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppSoundRecorderHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个View目前没有录音权限相关的检查。
 */
public class AudioRecordView extends LinearLayout {
	private UiHandler uiHandler;
	private CountdownThread countdownThread;
	private XmppSoundRecorderHelper soundRecorder;
	private RecordListener listener;
	private View recordView;
	private RelativeLayout recordLayout;
	private TextView remainText; //录音时间剩余
	private ImageView cancelImage;
	private RippleView rippleView;
	private TextView tipText;
	/**
	 * Both limits are in milliseconds; beginRecording reads maxTime when scheduling, so setMaxTime
	 * affects only recordings started afterwards.
	 */
	private long maxTime = 20 * 1000;
	private long minTime = 3 * 1000; //最小录音时间为3秒
	private long startTime, endTime; //记录开始、结束时间，用以判断录音是否太短
	/**
	 * The Timer is cancelled when the view is detached and made again by the next recording. Each
	 * recording schedules a fresh AutoStopTask on it.
	 */
	private Timer timer = null;
	private AutoStopTask autoStopTask = null;
	private String recordFileName = null; //录下的音频文件
	/**
	 * Written by CountdownThread and read by UiHandler when it handles message 3.
	 */
	private int remainSeconds = 0; //录音剩余时间
	private Context context;
	
	public AudioRecordView(Context context) {
        super(context);
        initViews(context);
        addView(recordView);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        addView(recordView);
    }

    @SuppressLint("NewApi")
	public AudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        addView(recordView);
    }
	/**
	 * 初始化View
	 */
	private void initViews(Context context){
		recordView=View.inflate(context, R.layout.recordview, null);
		this.context = context;
		recordLayout=(RelativeLayout)recordView.findViewById(R.id.rl_record);
		cancelImage=(ImageView)recordView.findViewById(R.id.iv_record_imgcancel);
		rippleView=(RippleView)recordView.findViewById(R.id.rib_yuanquan);
		remainText = (TextView)recordView.findViewById(R.id.tv_record_remaindtext);
		tipText =(TextView)recordView.findViewById(R.id.tv_record_tiptext);
		uiHandler = new UiHandler();
		soundRecorder = new XmppSoundRecorderHelper();
	}
	
	/**
	 * 开始录音
	 */
	public void startRecording() {
		remainText.setVisibility(View.GONE); //开始录音时，不显示剩余时间
		// The name is kept so getRecordFilePath and deleteRecordFile can find the file after
		// stopping.
		recordFileName = DateUtils.didiTimestampId() + ".amr";
		try {
			beginRecording(recordFileName);
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null){
				listener.onError();
			}
			return;
		}
		
		//start ui
		showRecordingUi();
		// startTime is taken after the recorder has started, so setup time is not counted toward
		// the minimum length.
		startTime = System.currentTimeMillis();
		AudioFocusHelper.requestAudioFocus(context, true);//获取音频焦点
		if(listener != null){
			listener.onStart();
		}
		
	}
	
	/**
	 * 结束录音
	 * @param useRecording 是否保留录音
	 */
	public void stopRecording(boolean useRecording) {
		remainText.setVisibility(View.GONE);//结束录音时，不显示剩余时间
		cleanupRecording();
		showIdleUi();
		endTime = System.currentTimeMillis();
		// Example: with minTime 3000, a stop 2500 ms after start deletes the file and reports
		// onTooShort even when useRecording is true.
		if(endTime - startTime < minTime){ //时间太短
			deleteRecordFile();
			if(listener != null){
				listener.onTooShort();
			}
		} else if(!useRecording){ //用户取消了录音
			deleteRecordFile();
		}
		// onStop is reported on every stop, after any onTooShort.
		if(listener != null){
			listener.onStop();
		}
	}
	
	/**
	 * 显示正在录音的界面
	 */
	public void showRecordingUi() {
		recordLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(""+getResources().getString(R.string.record_shanghua_cancel));
		rippleView.startRippleAnimation();
		cancelImage.setVisibility(View.GONE);
	}

	/**
	 * 显示录音被取消的界面
	 */
	public void showCancelUi() {
		 

		recordLayout.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(""+getResources().getString(R.string.record_songkai_cancel));
		rippleView.stopRippleAnimation();
		
		cancelImage.setVisibility(View.VISIBLE);
		 
	}

	/**
	 * 显示空闲的界面
	 */
	public void showIdleUi() {
		 
		recordLayout.setVisibility(View.VISIBLE);
		rippleView.stopRippleAnimation();
		
		cancelImage.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	public void setRecordChangeListener(RecordListener listener){
		this.listener = listener;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}
	//设置最小录音时间
	public void setMinTiem(long minTime) {
		this.minTime = minTime;
	}

	/**
	 * The thread counts down from the given whole seconds, e.g. 20 for the default maxTime of
	 * 20000 ms.
	 */
	private void startCountdown(int remainSeconds){
		countdownThread = new CountdownThread(remainSeconds);
		countdownThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(timer != null){
			// A cancelled Timer rejects new schedules, which is why the reference must also be
			// cleared.
			timer.cancel();
			timer = null;
		}
	}

	private void stopCountdown(){
		if(countdownThread != null){
			countdownThread.stopRunning();
			countdownThread = null;
		}
	}

	private void beginRecording(String fileName){
		String dir = getVoiceCacheDir();
		soundRecorder.start(dir + File.separator + fileName);
		
		//到达最长录音时间后自动停止
		autoStopTask = new AutoStopTask();
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(autoStopTask, maxTime);
		
		//录音剩余时间
		startCountdown((int)(maxTime/1000));
	}

	private void cleanupRecording(){
		if(autoStopTask != null){ //停止自动停止任务
			autoStopTask.cancel();
			autoStopTask = null;
		}
		// Removes an auto-stop message already queued by AutoStopTask, so a manual stop is not
		// followed by a second stopRecording.
		uiHandler.removeMessages(1);
		soundRecorder.stop();
		// Passing false releases the audio focus taken in startRecording.
		AudioFocusHelper.requestAudioFocus(context, false);//释放
		stopCountdown();
	}

	/**
	 * 录音文件缓存的目录。
	 */
	private String getVoiceCacheDir()
	{
		
		File file = new File(XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/");
		
		
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public String getRecordFilePath(){
		// Returns an empty string when no file is recorded; otherwise builds the getVoiceCacheDir
		// path plus the file name, with an extra separator in between.
		if (recordFileName == null) {
			return "";
		} else {
			return XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/" + File.separator + recordFileName;
		}
	}

	/**
	 * 删除临时录音文件。
	 */
	public void deleteRecordFile(){
		// With no recorded file the path is empty, no file exists and nothing is deleted; the name
		// is cleared only when a file was actually found.
		File file = new File(getRecordFilePath());
		if(file.exists()){
			file.delete();
			recordFileName = null;
		}
	}
	
	public String getTmpRecordFileName(){
		return recordFileName;
	}

	/*
	 * 录音监听器
	 */
	public  interface RecordListener{
		public void onTooShort();
		public void onStart();
		public void onStop();
		public void onError();
	}


	private class UiHandler extends Handler {
		/**
		 * The handler is created in initViews, so it runs on the thread that constructed the view;
		 * views and stopRecording are touched only there.
		 */
		@Override
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case 1: //停止录音
					stopRecording(true);
					break;
				case 3: //显示录音剩余
					remainText.setVisibility(View.VISIBLE);
					// remainSeconds is the value CountdownThread stored just before sending this
					// message.
					remainText.setText("还可以录:"+remainSeconds+"秒");
					break;
			}
		}
	}

	public class CountdownThread extends Thread{
		/**
		 * Declared volatile so a stopRunning call from another thread is seen by the loop, which
		 * ends after its current one-second sleep.
		 */
		private volatile boolean running = true;
		private int secondsLeft = 0;

		public CountdownThread(int secondsLeft){
			this.secondsLeft = secondsLeft;
		}

		public void stopRunning(){
			running = false;
		}

		@Override
		public void run() {
			super.run();
			while(running){
				try {
					Thread.sleep(1000);
					secondsLeft --;
					// Only 3, 2 and 1 are shown; with a 20-second limit that happens after 17, 18
					// and 19 seconds. The loop keeps running past zero until stopRunning is
					// called.
					if(secondsLeft > 0 && secondsLeft < 4 && uiHandler != null){
						remainSeconds=secondsLeft;
						uiHandler.sendEmptyMessage(3);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class AutoStopTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer's thread, so it posts message 1 instead of calling stopRecording
			// directly.
			uiHandler.sendEmptyMessage(1);
			autoStopTask = null;
		}
	}

}
