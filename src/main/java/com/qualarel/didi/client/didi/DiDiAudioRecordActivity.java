/*
 * Base activity for a press-and-hold voice recorder and a staged publish flow. A press inside the
 * record button posts a delayed start. That start writes an .amr file into a cache folder on
 * external storage, starts a 20-second cutoff timer and a countdown thread. Releasing the button
 * keeps or deletes the file depending on its length and whether the finger slid above the button.
 * Publishing checks the network and the XMPP login, then uploads the voice, then each picture in
 * turn, then sends the demand with the collected server paths. Subclasses supply the container,
 * the button and demand-specific hooks.
 */
package com.qualarel.didi.client.didi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommTitle;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.debug.NetRequestRecord;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.notice.EffectNotify;
import com.qualarel.didi.client.util.AudioControlUtil;
import com.qualarel.didi.client.util.ServiceUtil;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.RippleView;
import com.qualarel.didi.client.xmpp.XmppPropetity;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;
import com.mellalix.xmpp.core.helper.XmppSoundRecorderHelper;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.LoginManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DiDiAudioRecordActivity extends BaseActivity {

	/**
	 * Recordings shorter than this, measured from recorder start to release, are deleted and a
	 * too-short toast is shown.
	 */
	private static final long MINIMUM_TIME = 3 * 1000;
	/**
	 * Delay given to MyTimerTask: after 20 s the recording is stopped through handler message 0,
	 * even if the finger is still down.
	 */
	private static final long MAX_TIME = 20 * 1000;
	/**
	 * How long startcheckConn waits for a connect broadcast before ConnectionTimerTask gives up
	 * and shows a network error.
	 */
	private static final long CHECK_CONN_TIMEOUT = 30 * 1000;
	protected MyHandler myhandler;
	private XmppSoundRecorderHelper soundRecorder;
	/**
	 * One Timer serves both the recording cutoff and the connection timeout; recover cancels it in
	 * onDestroy, after which no task can be scheduled on it.
	 */
	private Timer timerRecord = new Timer();
	private MyTimerTask timerTask = null;
	private ConnectionTimerTask connTimerTask = null;
	private boolean hasStartRecord = false;
	/**
	 * Bare file name, without folder, of the current recording. Null means there is no recording,
	 * so getRecordFilePath returns an empty string and postVoice skips the voice upload.
	 */
	private String tmpRecordFileName = null;
	/**
	 * Server path of the uploaded voice. It is reset to null by each publish and by each kept
	 * recording, so a non-null value makes postVoice go straight to pictures.
	 */
	private String uploadVoicePath = null;
	/**
	 * False while the finger is more than 150 px above the button during recording; a release in
	 * that state deletes the file.
	 */
	private boolean isSave = true;
	private long startVoiceT;
	private long endVoiceT;
	private FrameLayout mRecordLayout;
	private FrameLayout mRecordMask;
	private LinearLayout mRecordingLayout;
	private FrameLayout mRecordingFrame;
	private ImageView mRecordingCancelImg;
	private TextView mRecordingRemaindText;
	private RippleView mRecordingImage;
	private TextView mRecordingTipText;
	private LinearLayout mRecordFinishLayout;
	private ImageView mRecordFinishImage;
	private View mRecordBtn;
	/**
	 * Non-empty picture paths for the current publish, uploaded one at a time; mhasUploadPicCount
	 * indexes the next one and mPicSB collects server paths, each followed by a comma.
	 */
	private List<String> uploadBmpList = null;
	private int mhasUploadPicCount = 0;
	private StringBuilder mPicSB;
	/**
	 * Seconds left for the countdown text: reset to 20 on each press and decremented once per
	 * second by ClockThread. Being static, it is shared by every instance.
	 */
	private static int total = 20;
	private ClockThread clockThread;
	/**
	 * Time of the last press inside the button; a release less than 600 ms later cancels the
	 * pending start.
	 */
	private long preRecordTime;
	private DiDiRequestInterface requestInterface;
	private Map<String, String> params;
	private DialogLoading checkConnDialog = null;
	private XmppConnectStatusReceiver connReceiver = null;
	/**
	 * True only between startcheckConn and either a connect broadcast or the timeout; the receiver
	 * ignores broadcasts otherwise.
	 */
	private boolean isReconningXmpp = false;
	/**
	 * Kept from the last publish call so that handler message 2 can resume publishing once XMPP
	 * connects.
	 */
	private List<String> tmpUploadList = null;
	private Map<String, String> tmpParams = null;
	/**
	 * Set when the recording is discarded; hideImgLayout reads it to skip onRecordFinished, then
	 * clears it.
	 */
	private boolean tooShort = false;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Cleared when the subclass supplies no button or container; onTouchEvent then ignores every
	 * touch and returns false.
	 */
	boolean mAllowRecord = true;
	boolean mCurrenPlaying = false;
	/**
	 * 条件筛选
	 */
	public String brandid = "";
	public String modelid = "";
	public String detailid = "";
	public String mRemarkStr = "";
	String currCarType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden on entry and lets the layout resize when the keyboard
		// does appear.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Order matters: the record views must exist before touches arrive, and init creates the
		// handler that the receiver registered next posts to.
		createRecordView();
		init();
		registerXmppConnAction();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		print("onTouch", "onTouchEvent");
		// Recording needs an external storage path for its cache folder; without one, or with
		// recording disabled, the event is not handled.
		if (XmppFileHelper.getSDCardPath() != null && mAllowRecord) {
			int[] location = new int[2];
			mRecordBtn.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN) { // 点击开始录音
				print("onTouch", "onTouchEvent pressed");
				// Strict comparisons against the button's window rectangle, so a press exactly on
				// an edge does not start recording.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X
						&& event.getY() < btn_rc_Y + mRecordBtn.getHeight()
						&& event.getX() < btn_rc_X + mRecordBtn.getWidth()
						) {// 按钮区域内开始录音
					preRecordTime = System.currentTimeMillis();
					total = 20;
					mRecordBtn.setSelected(true);
					// The 600 ms delay tells a tap from a hold: startRecord runs only if no
					// ACTION_UP removes it first.
					if (!hasStartRecord) {
						myhandler.postDelayed(startRecord, 600);
					}
				}
			} else if (MotionEvent.ACTION_UP == (event.getAction())) { // 手指离开
				mRecordBtn.setSelected(false);
				long endRecordTime = System.currentTimeMillis();
				// Example: press at t=1000 and release at t=1400 gives 400 < 600, so the pending
				// start is removed and hasStartRecord cleared, and the block below does nothing.
				if (endRecordTime - preRecordTime < 600) {
					showToast(getApplicationContext(), getString(R.string.common_record_noenough_time), Toast.LENGTH_SHORT);
					myhandler.removeCallbacks(startRecord);
					hasStartRecord = false;
				}
				if (hasStartRecord) {
					hasStartRecord = false;
					// Releasing while slid up deletes the file and sets tooShort, so hideImgLayout
					// takes the discard branch and onRecordFinished is not called.
					if (!isSave) {
						deleteRecordFile();
						tooShort = true;
					}
					stopdisplayRecording();
					isSave = true;
				}
			}
			// Runs for every action, moves included. Dragging more than 150 px above the button
			// top while recording switches to the release-to-cancel look. Otherwise the normal
			// look and isSave are restored, even when nothing is recording.
			if (event.getY() < btn_rc_Y - 150 && hasStartRecord) {
				mRecordingTipText.setText(getString(R.string.record_songkai_cancel));
				mRecordingFrame.setVisibility(View.GONE);
				mRecordingImage.setVisibility(View.GONE);
				mRecordingCancelImg.setVisibility(View.VISIBLE);
				mRecordBtn.setSelected(false);
				isSave = false;
			} else {
				mRecordingTipText.setText(getString(R.string.record_shanghua_cancel));
				mRecordingCancelImg.setVisibility(View.GONE);
				mRecordingImage.setVisibility(View.VISIBLE);
				mRecordingFrame.setVisibility(View.VISIBLE);
				isSave = true;
			}
			// Reached only when recording is allowed and storage exists; otherwise false is
			// returned.
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: stop the broadcast receiver, network request and playback, drop the
		// pending start, end any recording, then free the timer and views.
		unregisterXmppConnAction();
		if (requestInterface != null) {
			requestInterface.stop();
			requestInterface = null;
		}
		stopPlayRecordFile();
		hideCheckConnDialog();
		myhandler.removeCallbacks(startRecord);
		// A queued message 0 means the cutoff fired but was not yet handled; hasStartRecord is
		// already false then, so the pending message is what shows that the recorder still runs.
		if (hasStartRecord || myhandler.hasMessages(0)) {
			myhandler.removeMessages(0);
			hasStartRecord = false;
			stop();
		}
		recover();
		System.gc();
	}

	protected void showlocationFaliuer() {
		showToast(getApplicationContext(), getString(R.string.publish_demand_location_failuer), Toast.LENGTH_LONG);
	}

	protected void showIncompletelyInfo() {
		showToast(getApplicationContext(), getString(R.string.publish_incompletely_info), Toast.LENGTH_LONG);
	}

	/**
	 * 停止录音播放
	 */
	protected void stopPlayRecord() {
		mRecordFinishImage.setImageResource(R.drawable.selector_record_play_replay);
		mCurrenPlaying = false;
		stopPlayRecordFile();
	}

	// 创建录音视图
	private void createRecordView() {

		// Both hooks are called while onCreate runs, so subclasses must be able to return their
		// views at that point; if either is null, recording is turned off.
		if (getRecordBtnView() != null && getContainerView() != null) {
			mRecordBtn = getRecordBtnView();

			// With a root given, inflate attaches the overlay to the container and returns the
			// container, so the lookups below search its whole tree.
			View parent = getLayoutInflater().inflate(R.layout.common_record, getContainerView());
			mRecordLayout = (FrameLayout) parent.findViewById(R.id.frame_record);
			mRecordMask = (FrameLayout) parent.findViewById(R.id.frame_mask);
			mRecordingLayout = (LinearLayout) parent.findViewById(R.id.linear_record_recording);
			mRecordingFrame = (FrameLayout) parent.findViewById(R.id.frame_record_imgrecording);
			mRecordingCancelImg = (ImageView) parent.findViewById(R.id.iv_record_imgcancel);
			mRecordingRemaindText = (TextView) parent.findViewById(R.id.tv_record_remaindtext);
			mRecordingImage = (RippleView) parent.findViewById(R.id.rib_yuanquan);
			mRecordingTipText = (TextView) parent.findViewById(R.id.tv_record_tiptext);
			mRecordFinishLayout = (LinearLayout) parent.findViewById(R.id.linear_record_replayer);
			mRecordFinishImage = (ImageView) parent.findViewById(R.id.iv_record_replayimage);
			mRecordFinishImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles between playing the saved file and stopping it; mCurrenPlaying also
					// goes false when playback completes or fails to start.
					if (!mCurrenPlaying) {
						mCurrenPlaying = true;
						mRecordFinishImage.setImageResource(R.drawable.selector_record_play_pause);
						startPlayRecordFile(getRecordFilePath());
					} else {
						mCurrenPlaying = false;
						mRecordFinishImage.setImageResource(R.drawable.selector_record_play_replay);
						stopPlayRecordFile();
					}
				}
			});
		} else {
			mAllowRecord = false;
		}

	}

	/**
	 * 显示或隐藏发送条件选择布局
	 */
	protected abstract void hideCarHelpTypeLayout(boolean isHide);

	/**
	 * 获取用于显示录音布局的容器
	 * 
	 * @return 录音界面容器
	 */
	protected abstract ViewGroup getContainerView();

	/**
	 * 获取点击录音按钮
	 * 
	 * @return 录音按钮视图
	 */
	protected abstract View getRecordBtnView();

	/**
	 * 录音开始时的动作
	 */
	protected void onRecordStarted() {
	}

	/**
	 * 录音停止时的动作
	 */
	protected void onRecordFinished() {
	} 

	/**
	 * 是否为一对一需求
	 */
	protected abstract boolean isOneToOneDemand();

	protected abstract String getMid();

	protected abstract void hideSendLL();

	// 初始化
	private void init() {
		soundRecorder = new XmppSoundRecorderHelper();
		// Bound to the main looper so the Timer and clock threads can hand UI and recorder work to
		// the main thread.
		myhandler = new MyHandler(Looper.getMainLooper());
	}

	// 显示录音界面
	private void showImgLayout() {
		mRecordLayout.setVisibility(View.VISIBLE);
		mRecordingLayout.setVisibility(View.VISIBLE);
		mRecordingImage.setVisibility(View.VISIBLE);
		mRecordFinishLayout.setVisibility(View.GONE);
		// 4 is View.INVISIBLE: the countdown text keeps its space but stays hidden until message 3
		// shows it.
		mRecordingRemaindText.setVisibility(4);
		mRecordBtn.setSelected(true);
		mRecordingImage.startRippleAnimation();
	}

	private void hideImgLayout() {
		mRecordingImage.stopRippleAnimation();
		mRecordBtn.setClickable(false);
		// Discarded recording: delete the file and skip the subclass hook. Kept recording: hide
		// the recording views, let the mask take clicks and call onRecordFinished.
		if (tooShort) {
			hideRecordLayout(); // 隐藏录音
			deleteRecordFile();
		} else {
			mRecordingImage.setVisibility(View.GONE);
			mRecordingLayout.setVisibility(View.GONE);
			mRecordMask.setClickable(true);
			hideRecordLayout(); // 隐藏录音
			onRecordFinished();
		}
		tooShort = false;
	}

	// 隐藏/关闭录音
	public void hideRecordLayout() {
		if (mRecordLayout != null) {
			mRecordLayout.setVisibility(View.GONE);
			mRecordMask.setFocusable(false);
		}
		// Always re-shows the subclass's send-options layout, even when no record view was
		// created.
		hideCarHelpTypeLayout(false);
	}

	protected String getRecordFilePath() {
		// Same folder as createCacheVoiceDir; returns the empty string when there is no recording,
		// for which File.exists is false, so deleteRecordFile then does nothing.
		return (tmpRecordFileName != null) ? XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/" + File.separator
				+ tmpRecordFileName : "";
	}

	// 设置录音文件名
	protected void setTmpRecordFilePath(String path) {
		this.tmpRecordFileName = path;
	}

	protected String getTmpRecordFilePath() {
		return this.tmpRecordFileName;
	}

	// 删除录音文件
	protected void deleteRecordFile() {
		// The name is cleared only when a file was found, so a name whose file is already gone
		// stays set.
		File send = new File(getRecordFilePath());
		if (send.exists()) {
			send.delete();
			tmpRecordFileName = null;
		}
	}

	/** 显示录音 */
	private void startdisplayRecording() {
		// Name comes from the current time plus .amr and is stored before the recorder starts, so
		// getRecordFilePath points at the file being written.
		tmpRecordFileName = TimeHelper.getFileStringTime() + ".amr";
		start(tmpRecordFileName);
		startVoiceT = System.currentTimeMillis();
		showImgLayout();
		onRecordStarted();
		hideCarHelpTypeLayout(true);
	}

	/**
	 * 停止录音
	 */
	private void stopdisplayRecording() {
		stop();
		endVoiceT = System.currentTimeMillis();
		// Example: start at 10 000 ms and stop at 12 500 ms gives 2 500 < 3 000, so the file is
		// deleted and a toast shown. A stop at 13 000 ms keeps the file and resets uploadVoicePath
		// so the new file gets uploaded.
		if (endVoiceT - startVoiceT < MINIMUM_TIME) { // 录音小于3秒提示
			tooShort = true;
			deleteRecordFile();
			showToast(getApplicationContext(), getString(R.string.common_record_noenough_time), Toast.LENGTH_SHORT);
		} else {
			uploadVoicePath = null;
		}
		hideImgLayout();
	}

	/**
	 * Vibrates, takes audio focus to mute other sound, removes any previous recording, then starts
	 * recorder, layout and countdown. hasStartRecord is set only here, so an ACTION_UP before this
	 * runs has nothing to stop.
	 */
	protected Runnable startRecord = new Runnable() {

		@Override
		public void run() {
			ClientApplication.getApplication().startVibration();
			startVoiceT = System.currentTimeMillis();
			AudioControlUtil.muteAudioFocus(getApplicationContext(), true);
			deleteRecordFile();
			startdisplayRecording();
			hasStartRecord = true;
			startColck();
		}
	};

	/**
	 * 开始录音
	 * 
	 * @param fileName
	 *            存储的文件名
	 */
	private void start(String fileName) {
		// Schedules the 20 s cutoff on the shared Timer at each start; stop cancels it.
		String cacheDir = createCacheVoiceDir();
		soundRecorder.start(cacheDir + File.separator + fileName);
		timerTask = new MyTimerTask();
		timerRecord.schedule(timerTask, MAX_TIME);
	}

	/**
	 * 停止录音
	 */
	private void stop() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		soundRecorder.stop();
		// Returns audio focus and signals the countdown thread, which exits after its current
		// one-second sleep.
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		stopColck();
	}

	/**
	 * 创建录音缓存目录
	 * 
	 * @return 缓存目录的绝对路径
	 */
	private String createCacheVoiceDir() {
		File dir = new File(XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/");
		if (!dir.exists()) {
			// Creates the folder and any missing parents on first use.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	// 上传录音
	private void postVoice() {
		// Skips the upload when there is no recording, or when it was already uploaded in this
		// publish, and goes straight to pictures.
		if (tmpRecordFileName == null || uploadVoicePath != null) {
			log("postVoice no process direct process postTotal");
			postPic();
		} else {
			// On OK, the data field holds the server path; it becomes the voice param and the
			// chain moves to pictures. The finally block hides the dialog only when no path was
			// set, so on success it stays up for the next stages.
			IInfoReceive receiver = new IInfoReceive() {

				@Override
				public void onMsgReceiver(ResponseObj receiveInfo) {
					try {
						JSONObject json = new JSONObject(receiveInfo.getJsonStr());
						print("publish", "post voice result:" + receiveInfo.getJsonStr());
						if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
							uploadVoicePath = json.getString("data");
							Debug.d("post", "post voice path:" + uploadVoicePath);
							params.put("voice", uploadVoicePath);
							log("postVoice end get uploadVoicePath succ..." + uploadVoicePath);
							print("publish", "start publish post voice and start postTotal");
							postPic();
						} else {
							final String info = json.getString("info");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showNotify(info);
								}
							});
						}
					} catch (JSONException e) {
						e.toString();
						log("postVoice end jsonException...");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EffectNotify.notify(DiDiAudioRecordActivity.this, CommonTips.getNetworkErrorTip(), getContainerView(), Toast.LENGTH_SHORT);
							}
						});
					} finally {
						if (uploadVoicePath == null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideCheckConnDialog();
								}
							});
						}
					}
				}
			};

			requestInterface = new DiDiRequestInterface(receiver);
			log("postVoice start...");
			print("publish", "postVoice start");
			log("postVoice start tmpRecordFileName..." + tmpRecordFileName);
			log("postVoice start getRecordFilePath..." + getRecordFilePath());
			print("publis", "----" + tmpRecordFileName + ";getrecord==" + getRecordFilePath());
			requestInterface.postVoice(tmpRecordFileName, getRecordFilePath(), false);
		}

	}

	/**
	 * 图片上传,逐张依次上传
	 */
	private void postPic() {
		// Goes to postTotal when there are no pictures, when mPicSB already exists, or when all
		// pictures are uploaded. Otherwise it uploads the picture at mhasUploadPicCount.
		if (uploadBmpList == null || uploadBmpList.size() <= 0 || (mPicSB != null) || mhasUploadPicCount >= uploadBmpList.size()) {
			print("publish", "start post total");
			postTotal();
		} else {
			// Each OK response appends the first data entry plus a comma and sends the next
			// picture on the same request object. Example with three pictures: after responses a,
			// b, c, mPicSB is "a,b,c," and the count of 3 triggers postTotal. A non-OK response
			// leaves the count short, so postTotal is not reached.
			requestInterface = new DiDiRequestInterface(new IInfoReceive() {

				@Override
				public void onMsgReceiver(ResponseObj receiveInfo) {
					try {

						print("publish", "receive:" + receiveInfo.getJsonStr());
						JSONObject json = new JSONObject(receiveInfo.getJsonStr());
						if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
							if (mPicSB == null) {
								mPicSB = new StringBuilder();
							}
							String str = json.getJSONArray("data").getString(0);
							print("post", "post path:" + str);
							mPicSB.append(str);
							mPicSB.append(",");
							mhasUploadPicCount++;
							print("publish", "has post pic count:" + mhasUploadPicCount);
							if (mhasUploadPicCount < uploadBmpList.size()) {
								requestInterface.postpic(uploadBmpList.get(mhasUploadPicCount));
							}
						} else {
							hideCheckConnDialog();
							final String info = json.getString("info");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showNotify(info);
								}
							});
						}
						if (mhasUploadPicCount == uploadBmpList.size()) {
							print("publish", "start post total...");
							postTotal();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						hideCheckConnDialog();
					}
				}
			});
			// Starts with the first picture not yet uploaded; the count is 0 after each publish
			// reset.
			requestInterface.postpic(uploadBmpList.get(mhasUploadPicCount));

		}

	}

	/**
	 * 发布需求
	 */
	private void postTotal() {
		log("postTotal method ...");

		print("publish", "postTotal method");
		// Drops the trailing comma, so "a,b," becomes "a,b", which is sent as image.
		if (mPicSB != null && mPicSB.length() > 0) {

			mPicSB.deleteCharAt(mPicSB.length() - 1);
			print("post", "pic list:" + mPicSB.toString());
			params.put("image", mPicSB.toString());
		}
		// On OK, the service title is looked up from the sid in tmpParams, which must parse as an
		// integer. A message bean is built and the detail screen opened. The finally block always
		// hides the dialog.
		IInfoReceive receiver = new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONObject json = new JSONObject(receiveInfo.getJsonStr());
					Debug.d("publish", "publish get json:" + json.toString());
					if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
						Debug.d("publish", "publish succ");

						String sid = tmpParams.get("sid");
						final String serviceName = CommTitle.getTitle(Integer.parseInt(sid));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String str = getString(R.string.publish_demand_publish) + serviceName
										+ getString(R.string.publish_demand_publish_succ);
								showNotify(str);

							}
						});

						RequestmentMsgBean bean = createRequestMsg(json, sid);
						jump(bean);
					} else {
						log("postTotal method publish demand failued ...");
						print("publish", "postTotal method publish demand failued");
						final String info = json.getString("info");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showNotify(info);
							}
						});
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					log("postTotal method publish demand failued jsonexception  ...");
				} finally {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							log("postTotal method publish demand finish  ...");
							hideCheckConnDialog();
						}
					});
				}
			}

		};
		requestInterface = new DiDiRequestInterface(receiver);
		Debug.d("zyx", params.toString());
		requestInterface.sendDemand(params, true);
	}

	/**
	 * Entry point for subclasses. It stores params and pictures so that a delayed resume can reuse
	 * them. With no network it shows an error notice. When XMPP is not logged in or the IM service
	 * is not running, message 4 retries login after 2 s and startcheckConn waits up to 30 s for a
	 * connect broadcast. Otherwise it publishes at once.
	 */
	protected void publish(final boolean hasFixedRecordTime, final Map<String, String> params, final boolean isMsg,
			List<String> uploadBmpList) {
		tmpParams = params;
		tmpUploadList = uploadBmpList;
		log("start publish call publish method");

		if (!XmppNetworkHelper.isConnectingToInternet(getApplicationContext())) {
			// 网络不可用
			EffectNotify.notify(this, CommonTips.getNetworkErrorTip(), getContainerView(), Toast.LENGTH_SHORT);
			log("start publish call publish method network unavilable");
			print("publish", "-----------start publish call publish method network unavilable------------");
		} else {
			log("start publish call publish method prepare check xmpp...");
			print("publish", "-----------!ServiceUtil.isImServiceRunning()------------" + (!ServiceUtil.isImServiceRunning()));
			if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined || !ServiceUtil.isImServiceRunning()) {
				// XMPP 没有登录：延时重试登录，并开始检查连接
				myhandler.sendEmptyMessageDelayed(4, 2000);
				log("-----------start checkxmpp Conn()------------");
				print("publish", "-----------xmpp nologin start checkxmpp Conn()------------");
				startcheckConn();
			} else {
				log("start publish call publish method direct process publish");
				print("publish", "start publish process...");
				Debug.d("zyx", tmpParams.toString());
				publish(tmpParams, tmpUploadList);
			}
		}
	}

	/**
	 * 检查网络与登录状态后发布需求
	 */
	protected void publish(final boolean hasFixedRecordTime, final Map<String, String> params, final boolean isMsg) {
		// Does nothing when params is null; publishes without pictures.
		if (params != null) {
			System.out.println("----------------------1---");
			log("start publish call...");
			print("publish", "start publish");
			publish(hasFixedRecordTime, params, isMsg, null);
		}
	}

	// 发送需求
	private void publish() {
		log("start publish call publish method direct process publish method showCheckConnDialog()");
		print("publish", "start publish call publish method direct process publish method showCheckConnDialog()");
		showCheckConnDialog();
		postVoice();
	}

	/**
	 * Resets per-publish state so each call starts from the voice upload. The caller's map is the
	 * one sent, with spaces removed from remark, e.g. "a b" becomes "ab". Null and empty picture
	 * paths are dropped; if none remain the list may stay null, which postPic treats as no
	 * pictures.
	 */
	private void publish(final Map<String, String> params, List<String> uploadBmpList) {
		this.params = params;
		String reString = this.params.get("remark");
		if (reString != null) {
			params.put("remark", reString.replace(" ", ""));
		}
		if (this.uploadBmpList != null) {
			this.uploadBmpList.clear();
		}
		uploadVoicePath = null;
		mhasUploadPicCount = 0;
		mPicSB = null;
		if (uploadBmpList != null) {
			for (String path : uploadBmpList) {
				if (!"".equals(path) && path != null) {
					if (this.uploadBmpList == null) {
						this.uploadBmpList = new ArrayList<String>();
					}
					this.uploadBmpList.add(path);
				}
			}
		}
		Debug.d("zyx", params.toString());
		log("start publish call publish method direct process publish method ....");
		print("publish", "start publish() method");
		publish();
	}

	/**
	 * Coordinates come from the sent params when both are present, else from the app's last known
	 * location. The demand counts as one-to-one when getMid is not null, empty or the text "null".
	 * Returns null when the response has no data field.
	 */
	private RequestmentMsgBean createRequestMsg(JSONObject json, String sid) {
		RequestmentMsgBean msg = null;
		try {
			String did = json.getString("data");
			msg = new RequestmentMsgBean();
			msg.setMsgid(did);

			String lat = params.get("latitude");
			String lon = params.get("longitude");
			String location = params.get("location");

			if (lat == null || lon == null) {
				msg.setLatitude(ClientApplication.getLocationBean().getLatitude() + "");
				msg.setLongitude(ClientApplication.getLocationBean().getLongitude() + "");
			} else {
				msg.setLatitude(lat);
				msg.setLongitude(lon);
			}
			msg.setMsgtime(TimeHelper.getStringTime());
			msg.setServiceName(CommTitle.getTitle(Integer.parseInt(sid)));
			msg.setSid(Integer.parseInt(sid));
			msg.setType(1);
			msg.setLocation(location);
			msg.setCartype(ClientApplication.getApplication().getLoginInfo().getBrandName()
					+ ClientApplication.getApplication().getLoginInfo().getModelName()
					+ ClientApplication.getApplication().getLoginInfo().getDetailName());
			if (getMid() == null || "".equals(getMid()) || "null".equals(getMid())) {
				msg.setIsOneToOneDemand("0");
			} else {
				msg.setIsOneToOneDemand("1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("publish", "publish create msg exception:" + e.getMessage());
		}
		return msg;
	}

	/**
	 * Deletes the recording and clears the remark text before opening the detail screen with the
	 * demand id, the service title and the bean.
	 */
	private void jump(RequestmentMsgBean mgsBean) {
		Intent fabu = new Intent();
		fabu.setClass(getApplicationContext(), DiDiDemandInfoActivity.class);
		fabu.putExtra("did", mgsBean.getMsgid());
		fabu.putExtra("service_name", mgsBean.getServiceName());
		fabu.putExtra("msg", mgsBean);
		deleteRecordFile();
		mRemarkStr = "";
		hideSendLL();
		startActivity(fabu);
	}

	private void showNotify(String str) {
		EffectNotify.notify(this, str, getContainerView(), Toast.LENGTH_SHORT);
	}

	/**
	 * Runs on the Timer thread when MAX_TIME elapses. It only posts message 0 so the stop happens
	 * on the main thread, and it clears hasStartRecord so a later ACTION_UP does not stop again.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			myhandler.sendEmptyMessage(0); // 达到最长录音时间，停止录音
			hasStartRecord = false;
			timerTask = null;
		}
	}

	/**
	 * Runs when no connect broadcast came within CHECK_CONN_TIMEOUT. It posts message 1 to hide
	 * the dialog and show a network error, and stops the receiver from reacting. If a user is
	 * known but still not logged in, it also logs out of XMPP.
	 */
	class ConnectionTimerTask extends TimerTask {

		@Override
		public void run() {
			log("-----------start checkxmpp startTimerTask run------------");
			myhandler.sendEmptyMessageDelayed(1, 200);
			isReconningXmpp = false;
			connTimerTask = null;
			if (ClientApplication.getApplication().getLoginInfo() != null) {
				if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined) {
					XmppLogin.loginout(getApplicationContext(), "");
				}
			}
		}
	}

	/**
	 * Login runs on a separate daemon thread; the user id gets a fixed suffix first. Requires
	 * getLoginInfo to be non-null.
	 */
	private void reloginXmpp() {

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				log("-----------start checkxmpp retry login xmpp------------");
				print("publish", "-----------start checkxmpp retry login xmpp------------");
				String uid = ClientApplication.getApplication().getLoginInfo().getUserId() + "_1_dd";
				XmppLogin.login(getApplicationContext(), uid, "android", "android", XmppPropetity.getXmppLoginTag(getApplicationContext()));
			}
		};
		thread.setDaemon(true);
		thread.setName("Relogin Xmpp Thread");
		thread.start();
	}

	/**
	 * Ticks once a second and decrements the shared total; at 3, 2 and 1 it posts message 3 to
	 * update the text on the main thread. Example: starting from 20, after 17 ticks total is 3 and
	 * the text appears.
	 */
	public class ClockThread extends Thread {
		private static final long SLEEP_TIME = 1000;

		/**
		 * Cleared by stopclock and checked once per tick.
		 */
		private boolean Running = true;

		public void stopclock() {
			Running = false;
		}

		@Override
		public void run() {
			super.run();
			while (Running) {
				try {
					sleep(SLEEP_TIME);
					total--;
					if (total > 0 && total < 4) {
						if (myhandler != null) {
							myhandler.sendEmptyMessage(3);
						}
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reuses an existing dialog, so startcheckConn followed by publish() shows a single dialog;
	 * back cannot cancel it.
	 */
	private void showCheckConnDialog() {
		log("-----------start checkxmpp showCheckConnDialog------------");
		if (checkConnDialog == null) {
			checkConnDialog = new DialogLoading(this, getResources().getString(R.string.publish_demand));
		}
		checkConnDialog.setCancelable(false);
		checkConnDialog.show();
	}

	/**
	 * Dismisses and drops the dialog; later calls do nothing until it is shown again.
	 */
	public void hideCheckConnDialog() {
		if (checkConnDialog != null) {
			log("-----------start checkxmpp hideCheckConnDialog------------");
			checkConnDialog.dismiss();
			checkConnDialog = null;
		}
	}

	/**
	 * Arms the receiver and the 30 s timeout; whichever comes first, a success broadcast through
	 * stopcheckConn or the timeout task, clears isReconningXmpp.
	 */
	private void startcheckConn() {
		showCheckConnDialog();
		isReconningXmpp = true;
		connTimerTask = new ConnectionTimerTask();
		log("-----------start checkxmpp startTimerTask------------");
		timerRecord.schedule(connTimerTask, CHECK_CONN_TIMEOUT);
	}

	/**
	 * Cancelling the timeout here keeps message 1 from reporting a network error after a
	 * successful connect.
	 */
	private void stopcheckConn() {
		log("-----------start checkxmpp stopcheckConn------------");
		hideCheckConnDialog();
		isReconningXmpp = false;
		if (connTimerTask != null) {
			connTimerTask.cancel();
			connTimerTask = null;
		}
	}

	private void startColck() {
		clockThread = new ClockThread();
		clockThread.start();
	}

	private void stopColck() {
		if (clockThread != null) {
			clockThread.stopclock();
			clockThread = null;
		}
	}

	/**
	 * Dispatches on what: 0 stops recording at the cutoff, 1 ends a timed-out connection check, 2
	 * resumes publishing with the saved params, 3 shows the seconds left, 4 retries XMPP login.
	 */
	protected class MyHandler extends Handler {

		public MyHandler(Looper looper) {

			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				stop();
				stopdisplayRecording();
			} else if (msg.what == 1) {
				log("-----------handler hide checkxmpp ------------");
				hideCheckConnDialog();
				EffectNotify.notify(DiDiAudioRecordActivity.this, CommonTips.getNetworkErrorTip(), getContainerView(), Toast.LENGTH_SHORT);
			} else if (msg.what == 2) {
				Log.e("awdxue", "-----no2---------");
				publish(tmpParams, tmpUploadList);
			} else if (msg.what == 3) {
				if (mRecordingRemaindText != null) {
					mRecordingRemaindText.setVisibility(View.VISIBLE);
					mRecordingRemaindText.setText("还可以录音:" + total + "秒");
				}
			} else if (msg.what == 4) {
				Log.e("awdxue", "-----------reloginXmpp---4---------");
				reloginXmpp();
			}
		}
	}

	/**
	 * Acts only while a connection check is pending and the intent carries a status. The two
	 * success codes end the check and resume publishing through message 2. The two failure codes
	 * retry login while the timeout keeps running.
	 */
	private class XmppConnectStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			if (status != -1 && isReconningXmpp) {
				switch (status) {
				case 38: // CONNECT_SUCC
					log("----------------------start checkxmpp CONNECT_SUCC------------");
					stopcheckConn();
					myhandler.sendEmptyMessage(2);
					break;
				case 35: // CONNECT_RECONNECT_SUCC
					log("-----------start checkxmpp CONNECT_RECONNECT_SUCC------------");
					stopcheckConn();
					myhandler.sendEmptyMessage(2);
					break;
				case 36:
				case 39: // CONNECT_EXCEPTION_ERROR / CONNECT_RECONNECT_FAILUER
					log("start checkxmpp CONNECT_EXCEPTION_ERROR or CONNECT_RECONNECT_FAILUER ------------");
					reloginXmpp();
					break;
				case 37: // CONNECT_CLOSED
					log("-----------start checkxmpp CONNECT_CLOSED------------");
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Listens for the IM connection-change action; registered in onCreate and removed in
	 * onDestroy.
	 */
	private void registerXmppConnAction() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("client.im.xmppchanged");
		connReceiver = new XmppConnectStatusReceiver();
		registerReceiver(connReceiver, intentFilter);

	}

	private void unregisterXmppConnAction() {
		if (connReceiver != null) {
			unregisterReceiver(connReceiver);
			connReceiver = null;
		}
	}

	/**
	 * Prepares synchronously, then plays. The completion listener resets the button and returns
	 * audio focus. Any setup error goes to onPlayRecordFailed, which also releases the player.
	 */
	private void startPlayRecordFile(String path) {
		AudioControlUtil.muteAudioFocus(getApplicationContext(), true);
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
					mCurrenPlaying = false;
					mRecordFinishImage.setImageResource(R.drawable.selector_record_play_replay);
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPlayRecordFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			onPlayRecordFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPlayRecordFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onPlayRecordFailed();
		}
	}

	private void onPlayRecordFailed() {
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		mCurrenPlaying = false;
		mRecordFinishImage.setImageResource(R.drawable.selector_record_play_replay);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Stops, resets and releases the player so the next play creates a new one; does nothing when
	 * none exists.
	 */
	private void stopPlayRecordFile() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Cancelling the shared Timer also drops any pending connection timeout; the ripple view is
	 * stopped and recycled.
	 */
	private void recover() {
		timerRecord.cancel();
		timerRecord = null;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		mRecordingTipText = null;
		mRecordingRemaindText = null;
		if (mRecordingImage != null) {
			mRecordingImage.stopRippleAnimation();
			mRecordingImage.recyle();
			mRecordingImage = null;
		}

	}

	private void log(String log) {
		boolean canprint = false;
		if (canprint) {
			NetRequestRecord.writeLog(log);
		}
	}

}
