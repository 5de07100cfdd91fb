/*
 * Runs a one-to-one XMPP chat screen. It has a message list backed by ImMessageAdapter, a text
 * input bar that can switch to a hold-to-talk voice bar, and a "more" grid panel with two picture
 * options. Holding the voice bar posts a long-press runnable after 600 ms. A recording writes an
 * .amr file into the send-voice directory. While it runs, worker threads and a Timer post messages
 * to ChatHandler on the main looper: countdown updates every 200 ms and a forced stop after 60 s.
 * On release, a recording is sent as an audio message, unless it was cancelled by sliding up or is
 * too short, in which case the file is deleted. Pictures return through onActivityResult and are
 * sent one message each.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.carlife.EndDemandPresenter;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantInfoRequest;
import com.qualarel.didi.client.common.Callback;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.ChatFilePaths;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.photomanage.PhotoChoose;
import com.qualarel.didi.client.common.utils.AudioFocusHelper;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.NetworkUtils;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.CycleLoading;
import com.qualarel.didi.client.common.views.TwoButtonDialog;
import com.qualarel.didi.client.common.views.XListView;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppMediaPlayHelper;
import com.mellalix.xmpp.core.helper.XmppSoundRecorderHelper;
import com.mellalix.xmpp.core.manager.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;

/**
 * Chat screen built on AChat; it also receives list refresh callbacks and voice playback
 * callbacks.
 */
public class PersonalChat extends AChat implements android.widget.AdapterView.OnItemClickListener, XListView.XListViewListener, XmppMediaPlayHelper.MediaPlayerListener {
	@Override
	protected void onPause() {
		super.onPause();
		logDebug("PersonalChat", "onPause");
		if (messageAdapter != null)
			logDebug("PersonalChat", "adapter.mplayHelper="
					+ messageAdapter.mediaPlayer);
		messageAdapter.mediaPlayer.stop();
	}

	/**
	 * One listener instance serves the send, voice, both more buttons and the input field, and
	 * tells them apart by view id.
	 */
	private SendClickListener sendClickListener = new SendClickListener();
	Button sendButton;
	private ChatEditText inputEditText;
	private ImageView voiceButton;
	LinearLayout voiceLongLayout;
	TextView voiceTipText;
	/** 输入框下更多控件 */
	GridView moreGridView;
	TextView statusText;
	ImageView textMoreButton;
	private ImageView voiceMoreButton;

	private ImMessageAdapter messageAdapter;

	/**
	 * Filled only on the type "1" start path, from the "sid" intent extra.
	 */
	public String sessionId;
	ChatHandler handler2;
	XListView listView = null;
	List pendingMessages = null;
	XmppSoundRecorderHelper soundRecorder;

	/**
	 * Wall-clock start of the current recording; stopDisplayRecording compares it with the end
	 * time to reject clips under 2000 ms.
	 */
	long recordStartTime;
	private long recordEndTime;

	private RelativeLayout textInputLayout;
	private LinearLayout voiceInputLayout;
	private RelativeLayout bottomLayout;

	private FrameLayout recordUiFrame;
	private LinearLayout recordingLayout;
	private ImageView volumeImage;
	private LinearLayout deleteRecordLayout;
	private TextView recordTipText;
	/** 录音倒计时 */
	private TextView recordTimeText;
	private AmplitudeThread amplitudeThread;
	private ClockThread clockThread;

	boolean pending = false;
	/**
	 * True while the voice bar replaces the text bar; the voice button uses it to decide which way
	 * to toggle.
	 */
	boolean voiceLayoutShown = false;
	/**
	 * True while the more grid panel is visible; onKeyDown consumes any key to close it.
	 */
	boolean moreOpened = false;

	/**
	 * Single timer that runs StopRecordTask; onDestroy cancels it, after which it cannot schedule
	 * again.
	 */
	private Timer timer = new Timer();
	private StopRecordTask stopRecordTask = null;
	/**
	 * Turns false while the finger is more than 100 px above the voice bar during recording; on
	 * release, false means the recording file is deleted instead of sent.
	 */
	private boolean recordNotCancelled = true;
	/**
	 * Time of the last ACTION_DOWN inside the voice bar, used to tell a tap (under 600 ms) from a
	 * long press.
	 */
	private long pressStartTime;
	/**
	 * Checked on ACTION_DOWN so a second long-press runnable is not posted, and on ACTION_UP to
	 * decide whether a recording must be finished.
	 */
	boolean voiceRecording = false;
	boolean isDinged = false;
	String dingedDemandId;
	TextView dingTextView;

	@Override
	public void initLayout() {
		logDebug("PersonalChat", "initView");

		// Keeps the soft keyboard hidden when the screen opens, so it only appears after the user
		// taps the input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.xmpp_chat_main);

		listView = (XListView) findViewById(R.id.list_chatactivity_listview);
		sendButton = (Button) findViewById(R.id.btn_chatactivity_main_sendmsg);
		voiceButton = (ImageView) findViewById(R.id.iv_chatactivity_main_voice);
		voiceLongLayout = (LinearLayout) findViewById(R.id.iv_chatactivity_voicelong);
		voiceTipText = (TextView) findViewById(R.id.iv_chatactivity_voicetext);
		textMoreButton = (ImageView) findViewById(R.id.iv_chatactivity_main_textmore);
		voiceMoreButton = (ImageView) findViewById(R.id.iv_chatactivity_main_voicemore);
		inputEditText = (ChatEditText) findViewById(R.id.edit_chatacitivity_main_edittext);

		textInputLayout = (RelativeLayout) findViewById(R.id.linear_textinput);
		voiceInputLayout = (LinearLayout) findViewById(R.id.linear_voiceinput);
		bottomLayout = (RelativeLayout) findViewById(R.id.linear_bottom);

		// The title shows the intent content text plus two image buttons, each with its own
		// listener next to its drawable.
		CommonTitleBar.addTitleWithImages(this, intentBean.getContent(), new PayNoticeListener(PersonalChat.this),
				R.drawable.selector_bt_chat_phone, new PayOrderLoadCallback(PersonalChat.this),
				R.drawable.selector_bt_chat_shop, new MerchantDetailOpenListener(PersonalChat.this));
		initRecordUi();
	}

	@Override
	public void initData() {
		logDebug("PersonalChat", "initData");

		createFolders();

		// Types "1" and "2" open PhotoChoose at once with the parsed type as request code. Only
		// type "1" also reads sessionId. All three branches bind the adapter the same way.
		if(intentBean.getType()!=null&&"1".equals(intentBean.getType())){
			Logger.logDebug("PersonalChat", "intentBean.getType(1) is true");

			showPhotoChooser(Integer.parseInt(intentBean.getType()));
			sessionId=getIntent().getStringExtra("sid");
			messageAdapter= new ImMessageAdapter(PersonalChat.this, getMessages(), listView);
			messageAdapter.setMediaPlayerListener(PersonalChat.this);
			listView.setAdapter(messageAdapter);
			messageAdapter.setMessages(getMessages());

		}else if(intentBean.getType()!=null && "2".equals(intentBean.getType())){
			showPhotoChooser(Integer.parseInt(intentBean.getType()));
			messageAdapter= new ImMessageAdapter(PersonalChat.this, getMessages(), listView);
			messageAdapter.setMediaPlayerListener(PersonalChat.this);
			listView.setAdapter(messageAdapter);
			messageAdapter.setMessages(getMessages());
		}else{
			messageAdapter = new ImMessageAdapter(PersonalChat.this, getMessages(), listView);
			Logger.logDebug("PersonalChat", "intentBean.getType(else) is true");
			messageAdapter.setMediaPlayerListener(PersonalChat.this);
			listView.setAdapter(messageAdapter);
			messageAdapter.setMessages(getMessages());
		}

		// Looks up the saved draft by the inherited sid, not by sessionId.
		draft = MsgCenterManager.getInstance().getDraft(sid);
		soundRecorder = new XmppSoundRecorderHelper();
		// Bound to the main looper, so messages sent from AmplitudeThread, ClockThread and the
		// Timer thread run their UI work on the main thread.
		handler2 = new ChatHandler(Looper.getMainLooper());
		Logger.logDebug("PersonalChat", "intentBean:"+intentBean.getName());
		// Stores only the part of the name before the first underscore; for example "abc_123"
		// stores "abc", and a name with no underscore is stored whole.
		MsgManager.getInstance().storeMsgText(intentBean.getName().split("_")[0]);
	}

	@Override
	public void initEvents() {
		logDebug("PersonalChat", "initEvent");
		listView.setXListViewListener(PersonalChat.this);
		// Load-more is off and pull-to-refresh is on, so older history is paged in only through
		// onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setOnTouchListener(new HideSoftInputTouchListener(PersonalChat.this));
		sendButton.setOnClickListener(sendClickListener);
		textMoreButton.setOnClickListener(sendClickListener);
		voiceMoreButton.setOnClickListener(sendClickListener);
		voiceButton.setOnClickListener(sendClickListener);
		inputEditText.setOnClickListener(sendClickListener);
		voiceLongLayout.setOnTouchListener(new PassThroughTouchListener(PersonalChat.this));
		inputEditText.addTextChangedListener(new ChatInputWatcher(PersonalChat.this));

		initMoreModel();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	private class SendClickListener implements View.OnClickListener {
		/**
		 * Dispatches on the clicked view's id. The voice and more buttons return early, so only
		 * the send branch reaches the text reset.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_chatactivity_main_sendmsg) {
				// Does nothing when the input is empty, so blank messages are never sent.
				if (!"".equals(inputEditText.getText().toString())
						&& inputEditText.getText().toString() != null) {
					try {
						Editable et = inputEditText.getText();
						// The text is copied as a plain string before the spans are cleared, so
						// span objects do not travel with the message.
						CharSequence content = et.subSequence(0, et.length());
						et.clearSpans();
						sendTextMessage(true, content.toString());
					} catch (IllegalStateException e) {
						e.printStackTrace();
						reconnectOrLogin();
					} catch (XMPPException e) {
						e.printStackTrace();
						reconnectOrLogin();
					}
					inputEditText.setText("");
				}
			} else {
				if (id == R.id.iv_chatactivity_main_voice) {

					// Returns to the text bar only when the voice bar is showing and the panel is
					// closed. Example: voice bar shown with the panel open stays on voice and just
					// closes the panel.
					if (voiceLayoutShown && !moreOpened) {
						dismissVoiceLayout();
					} else {
						displayVoiceLayout();
						closeMorePanel();
					}
					return;
				}
				// Tapping the input field closes the more panel so the keyboard and the panel do
				// not both take up the bottom area.
				if (id == R.id.edit_chatacitivity_main_edittext) {
					if (moreOpened)
						closeMorePanel();
				} else {
					if (id == R.id.iv_chatactivity_main_voicemore
							|| id == R.id.iv_chatactivity_main_textmore) {

						if (moreOpened) {
							closeMorePanel();
						} else {
							// Opening the panel hides the keyboard and switches both more buttons
							// to the close icon, because either bar may be the one showing.
							moreOpened = true;
							InputMethodManager imm = (InputMethodManager) getSystemService(
									INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									textMoreButton.getWindowToken(), 0);
							textMoreButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.selector_bt_chat_close));
							voiceMoreButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.selector_bt_chat_close));
							bottomLayout.setVisibility(View.VISIBLE);
						}
						return;
					}
				}
			}
		}

	}

	/**
	 * Undoes the open state: clears the flag, restores both open icons and hides the panel. Used
	 * by the click listener, the voice toggle and onKeyDown.
	 */
	final void closeMorePanel() {
		logDebug("PersonalChat", "moreOpenState");

		moreOpened = false;
		textMoreButton
				.setImageDrawable(getResources().getDrawable(R.drawable.selector_bt_chat_open));
		voiceMoreButton
				.setImageDrawable(getResources().getDrawable(R.drawable.selector_bt_chat_open));
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * The type doubles as the request code that onActivityResult checks. Type 0 asks for mode 1
	 * with a limit of 9 pictures and returns a path list. Type 1 asks for mode 0 and returns one
	 * path. Other types set neither extra. "getphoto.type" is always 2.
	 */
	void showPhotoChooser(int type) {
		Intent intent = new Intent();
		intent.setClass(PersonalChat.this, PhotoChoose.class);
		if(type==0){
			intent.putExtra("getphoto.key", 1);
			intent.putExtra("pictrue_number", 9);
		}
		else if(type==1){
			intent.putExtra("getphoto.key", 0);
		}

		intent.putExtra("getphoto.type", 2);
		startActivityForResult(intent,type);
	}

	/**
	 * Looks up the recording overlay: the frame, the recording and delete-hint layouts, the volume
	 * image, the tip text and the countdown text.
	 */
	private void initRecordUi() {
		logDebug("PersonalChat", "initRecordUi");
		recordUiFrame = (FrameLayout) findViewById(R.id.frame_record_recordui);
		recordingLayout = (LinearLayout) findViewById(R.id.linear_record_ing);
		volumeImage = (ImageView) findViewById(R.id.iv_record_volume);
		deleteRecordLayout = (LinearLayout) findViewById(R.id.linear_del_re);
		recordTipText = (TextView) findViewById(R.id.tv_record_tips);
		volumeImage = (ImageView) findViewById(R.id.iv_record_volume);
		recordTimeText = (TextView) findViewById(R.id.tv_record_recordtime);

	}

	/**
	 * Builds the two-item more grid from the first two entries of the string array, so that array
	 * needs at least two entries. Each item maps "logo" and "title" onto the item layout's image
	 * and text views.
	 */
	private void initMoreModel() {
		logDebug("PersonalChat", "initMoreModel");

		moreGridView = (GridView) findViewById(R.id.gv_chatactivity_gridview);

		String[] textList = getResources().getStringArray(
				R.array.xmppchat_moremodel_textlist);

		List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

		Map<String, Object> item = new HashMap<String, Object>();
		item.put("logo", R.drawable.selector_xmpp_picture);
		item.put("title", textList[0]);
		itemList.add(item);

		item = new HashMap<String, Object>();
		item.put("logo", R.drawable.selector_xmpp_photo);
		item.put("title", textList[1]);
		itemList.add(item);

		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
				itemList, R.layout.xmppchat_moremodel_griditem, new String[] {
						"logo", "title" }, new int[] {
						R.id.iv_chatactivity_main_moremodel_logo,
						R.id.tv_chatactivity_main_moremodel_title });
		moreGridView.setAdapter(adapter);
		moreGridView.setOnItemClickListener(new ChatMoreItemClickListener(PersonalChat.this));
	}

	/**
	 * Returns the countdown label. Elapsed seconds come from decoding the current recording's
	 * duration, and the label shows 60 minus that value.
	 */
	private String getRemainingTimeText(String recordFilePath) {
		logDebug("PersonalChat",
				"getMediaPlayerClockTime recordFilePath=" + recordFilePath);

		String strResult = getString(R.string.common_record_remand_time);
		String secondsSuffix = getString(R.string.common_record_remand_time_s);
		// An empty path means no recording file yet, so the full 60 seconds is shown.
		if ("".equals(recordFilePath)) {
			strResult = strResult + "60" + secondsSuffix;
		} else {
			MediaPlayer mPlayer = new MediaPlayer();
			try {
				mPlayer.reset();
				mPlayer.setDataSource(recordFilePath);
				mPlayer.prepare();
				float floatTime = (float) mPlayer.getDuration() / 1000;
				// Example: a duration of 52400 ms gives 52.4, which rounds to 52 and leaves 8,
				// shown as "08". A duration of 61600 ms rounds to 62, and the negative value is
				// clamped to "00".
				int time = 60 - Math.round(floatTime);
				if (time < 10) {
					strResult = strResult + "0" + (time < 0 ? 0 : time)
							+ secondsSuffix;
				} else {
					strResult = strResult + time + secondsSuffix;
				}

			} catch (Exception e) {
				e.printStackTrace();
				strResult = strResult + "60" + secondsSuffix;
			} finally {
				// The temporary player is released on every path so each 200 ms update does not
				// leak a native player.
				mPlayer.release();
			}

		}

		return strResult;

	}

	@Override
	public void onMediaPlayStart(Object tag) {
		logDebug("mm", "onMediaPlayStart");
		AudioFocusHelper.requestAudioFocus(this.getApplicationContext(),true);
		CycleLoading cycleLoading = (CycleLoading) tag;
		cycleLoading.startLoading();
	}

	@Override
	public void onMediaPlayError(Object tag) {
		logDebug("mm", "onMediaPlayError");
		AudioFocusHelper.requestAudioFocus(this.getApplicationContext(),false);
		CycleLoading cycleLoading = (CycleLoading) tag;
		cycleLoading.stopLoading();
	}

	@Override
	public void onMediaPlayStop(Object tag) {
		logDebug("mm", "onMediaPlayStop");
		AudioFocusHelper.requestAudioFocus(this.getApplicationContext(),false);
		CycleLoading cycleLoading = (CycleLoading) tag;
		cycleLoading.stopLoading();
	}

	@Override
	public void onMediaPlayEnd(Object tag) {
		logDebug("mm", "onMediaPlayEnd");
		AudioFocusHelper.requestAudioFocus(this.getApplicationContext(),false);
		CycleLoading cycleLoading = (CycleLoading) tag;
		cycleLoading.stopLoading();

		if (messageAdapter != null)
			messageAdapter.playNextUnreadAudio();
	}

	/**
	 * Builds the confirm dialog; cancel gets an EmptyViewClickListener, and confirm gets a
	 * DingConfirmListener carrying the message id.
	 */
	void showDingDialog(String mid) {
		logDebug("PersonalChat", "showDingDialog mid=" + mid);

		new TwoButtonDialog(
				this,
				getString(R.string.publish_demand_dingdialog_tip_title),
				getString(R.string.publish_demand_dingdialog_tip_content_sec),
				getString(R.string.publish_demand_dingdialog_cancel),
				new EmptyViewClickListener(PersonalChat.this),
				getString(R.string.publish_demand_dingdialog_ok),
				new DingConfirmListener(PersonalChat.this, mid)

		);
	}

	/**
	 * Keeps the presenter in carlifeDialog so onDestroy can close it, then sends with the message
	 * id and the inherited sid.
	 */
	void setMid(String mid) {
		logDebug("PersonalChat", "set mid=" + mid);
		carlifeDialog = new EndDemandPresenter(PersonalChat.this.getApplicationContext(),
				new PayChangeClickListener(PersonalChat.this, mid));
		carlifeDialog.onSend(mid, sid);
	}

	/** 清除录制的文件 */
	private void deleteRecordFile() {
		logDebug("PersonalChat", "deleteRecordFile");

		File mRecordFile = new File(getRecordFilePath());
		if (mRecordFile.exists()) {
			mRecordFile.delete();
		}
		recordFileName = null;
	}

	/**
	 * 获取语音文件的时长
	 */
	private int getRecordFileLength(String recordFilePath) {
		logDebug("PersonalChat", "getRecordFileLength recordFilePath="
				+ recordFilePath);

		MediaPlayer mPlayer = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(recordFilePath);
			mPlayer.prepare();
			float floatTime = (float) mPlayer.getDuration() / 1000;
			int time = Math.round(floatTime);
			return time;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			mPlayer.release();
		}

	}

	/**
	 * 获取语音文件存储路径
	 */
	private String getRecordDir() {
		logDebug("PersonalChat", "getRecordDir");
		String rPath = ChatFilePaths.sendVoicePath;

		File recordFile = new File(rPath);
		if (!recordFile.exists()) {
			recordFile.mkdirs();
		}

		return recordFile.getAbsolutePath();
	}

	/**
	 * 隐藏声音图片
	 */
	private void hideImgLayout() {
		logDebug("PersonalChat", "hideImgLayout");
		recordUiFrame.setVisibility(View.GONE);
	}

	/**
	 * 显示声音图片
	 */
	private void showImgLayout() {
		logDebug("PersonalChat", "showImgLayout");
		recordUiFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns "" while no recording name is set; otherwise returns the absolute directory plus the
	 * file name.
	 */
	private String getRecordFilePath() {
		logDebug("PersonalChat", "getRecordFilePath");
		if (recordFileName == null) {
			return "";
		} else {
			return getRecordDir() + File.separator + recordFileName;
		}
	}

	/** 显示出语音输入界面 */
	private void displayVoiceLayout() {
		logDebug("PersonalChat", "displayVoiceLayout");

		hideKeyboard(inputEditText);
		textInputLayout.setVisibility(View.GONE);
		voiceInputLayout.setVisibility(View.VISIBLE);
		voiceButton.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_bt_chat_keyboard));
		voiceLayoutShown = true;
	}

	/** 关闭语音输入界面 */
	private void dismissVoiceLayout() {
		logDebug("PersonalChat", "dismissVoiceLayout");
		voiceInputLayout.setVisibility(View.GONE);
		textInputLayout.setVisibility(View.VISIBLE);
		voiceButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_bt_chat_voice));
		voiceLayoutShown = false;
	}

	/**
	 **********************************************************
	 * 录音UI定时器开始
	 **********************************************************
	 **
	 */
	final void startClock() {
		logDebug("PersonalChat", "startColck");

		String strResult = getString(R.string.common_record_remand_time);
		String secondsSuffix = getString(R.string.common_record_remand_time_s);
		strResult = strResult + "60" + secondsSuffix;
		recordTimeText.setText(strResult);

		clockThread = new ClockThread();
		clockThread.start();
	}

	/**
	 **********************************************************
	 * 录音UI定时器结束
	 **********************************************************
	 **
	 */
	private void stopClock() {
		logDebug("PersonalChat", "stopColck");

		if (clockThread != null) {
			clockThread.stopRunning();
			clockThread = null;
		}
	}

	/**
	 * Names the file from a timestamp id, so each recording gets a new file. The start time is
	 * taken after the recorder starts.
	 */
	final void startDisplayRecording() {
		logDebug("PersonalChat", "startdisplayRecording");

		recordFileName = DateUtils.didiTimestampId() + ".amr";
		startRecording(recordFileName);
		recordStartTime = System.currentTimeMillis();
		showImgLayout();
	}

	/**
	 * Always stops the recorder and hides the overlay. It then validates and sends only if a file
	 * name survives, because a cancelled recording has already been deleted.
	 */
	private void stopDisplayRecording() {
		logDebug("PersonalChat", "stopdisplayRecording");

		stopRecording();
		hideImgLayout();
		if (recordFileName != null) {
			recordEndTime = System.currentTimeMillis();
			// Example: a release 1500 ms after the start is rejected even if the file decodes. A
			// clip whose decoded length rounds to 0 is rejected too.
			if ((recordEndTime - recordStartTime) < 2000
					|| getRecordFileLength(getRecordFilePath()) == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.common_record_noenough_time),
						Toast.LENGTH_SHORT).show();
				deleteRecordFile();
			} else {
				sendTypedMessage(XmppMsgBean.CONTENT_TYPE_AUDIO_SEND, getRecordFilePath());

				// The audio message is queued first; a missing login or network only starts a
				// reconnect afterwards.
				if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined
						|| !NetworkUtils.isNetworkAvailable()) {
					reconnectOrLogin();
				}
			}
		}
	}

	/**
	 * Null when no recording is active or after a cancel; getRecordFilePath and
	 * stopDisplayRecording use this as their marker.
	 */
	private String recordFileName = null;

	/**
	 * Starts the recorder on dir/name, schedules the volume runnable after 200 ms, starts
	 * amplitude sampling, and arms the 60000 ms automatic stop.
	 */
	private void startRecording(String name) {
		logDebug("PersonalChat", "start name=" + name);

		String filePath = getRecordDir();
		soundRecorder.start(filePath + File.separator + name);
		handler2.postDelayed(volumeUpdateRunnable, 200);
		amplitudeThread = new AmplitudeThread();
		amplitudeThread.start();
		stopRecordTask = new StopRecordTask();
		timer.schedule(stopRecordTask, 60000);
	}

	/** 录音线程开始 */
	public class AmplitudeThread extends Thread {
		/**
		 * Volatile so the stop request made on the main thread is seen by the sampling loop.
		 */
		private volatile boolean running = true;

		public void stopRunning() {
			running = false;
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				try {
					AmplitudeThread.sleep(50);
					double signalEMA = soundRecorder.getAmplitude();

					// Reads handler2 once into a local, so onDestroy setting it to null cannot
					// cause a crash between the check and the send.
					ChatHandler h = handler2;
					if (h == null)
						continue;
					Message msg = h.obtainMessage();
					msg.what = 1;
					msg.arg1 = (int) signalEMA;
					h.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 录音定时线程开始 */
	public class ClockThread extends Thread {
		private volatile boolean running = true;

		public void stopRunning() {
			running = false;
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				try {
					ClockThread.sleep(200);
					if (handler2 != null)
						handler2.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Cancels the pending 60 s stop, ends sampling, removes the volume runnable, releases audio
	 * focus, stops the recorder and the countdown, and resets the volume image.
	 */
	private void stopRecording() {
		logDebug("PersonalChat", "stop");
		if (stopRecordTask != null) {
			stopRecordTask.cancel();
			stopRecordTask = null;
		}

		if(amplitudeThread!=null){
			amplitudeThread.stopRunning();
		}

		handler2.removeCallbacks(volumeUpdateRunnable);
		AudioFocusHelper.requestAudioFocus(this.getApplicationContext(),false);
		soundRecorder.stop();
		stopClock();
		volumeImage.setImageResource(R.drawable.sound_0);
	}

	class StopRecordTask extends TimerTask {
		@Override
		public void run() {
			if (handler2 == null)
				handler2 = new ChatHandler(getMainLooper());
			handler2.sendEmptyMessage(0);
			stopRecordTask = null;
		}
	}

	class ChatHandler extends Handler {
		public ChatHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				stopRecording();
				stopDisplayRecording();
				voiceRecording = false;
				recordNotCancelled = true;
				voiceTipText.setText(getString(R.string.common_record_pressed_say));
				voiceLongLayout.setBackgroundResource(R.drawable.chat_voicelong_white_bg);
			} else if (msg.what == 3) {
				Log.i("huan", "handleMessage  3");
				recordTimeText.setText(getRemainingTimeText(getRecordFilePath()));
			}
		}
	}

	/**
	 * Picks one of three images from the amplitude modulo 3. Example: 7.5 gives 1.5, truncated to
	 * 1, which shows record2. A negative value such as -1.0 gives -1 and falls to the default.
	 */
	void updateVolumeDisplay(double signalEMA) {
		logDebug("PersonalChat", "updateDisplay signalEMA=" + signalEMA);

		int mEMA = (int) (signalEMA % 3);
		logDebug("volume", "mEMA" + mEMA);
		switch (mEMA) {
		case 0:
			volumeImage.setImageResource(R.drawable.record1);
			break;
		case 1:
			volumeImage.setImageResource(R.drawable.record2);
			break;
		case 2:
			volumeImage.setImageResource(R.drawable.record3);
			break;
		default:
			volumeImage.setImageResource(R.drawable.record1);
			break;
		}

	}

	/** Requests the merchant info of the chat partner. */
	final void requestMerchantInfo() {
		new MerchantInfoRequest(new PayUnionClickListener(this))
				.requestMerchantInfo(ClientApplication.getInstance().getUserInfo().getUserId(), toUserName.split("_")[0]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 没有SD卡的话，则不处理录音
		if (XmppFileHelper.getSDCardPath() == null)
			return false;

		int[] location = new int[2];
		voiceLongLayout.getLocationInWindow(location);
		int TR_y = location[1];
		int TR_x = location[0];

		int[] location2 = new int[2];
		deleteRecordLayout.getLocationInWindow(location2);
		int TR_y2 = location2[1];
		int TR_x2 = location2[0];
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getY() > TR_y && event.getX() > TR_x
					&& event.getY() < TR_y + voiceLongLayout.getHeight()
					&& event.getX() < TR_x + voiceLongLayout.getWidth()) {
				pressStartTime = System.currentTimeMillis();
				if (!voiceRecording) {
					// The recording starts only if the finger stays down 600 ms; a quick release
					// removes this runnable.
					handler2.postDelayed(voiceLongPressRunnable, 600);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release under 600 ms counts as a tap, so the pending long press is cancelled.
			if (System.currentTimeMillis() - pressStartTime < 600) {
				handler2.removeCallbacks(voiceLongPressRunnable);
				voiceRecording = false;
			}
			if (voiceRecording) {
				if (!recordNotCancelled) {
					deleteRecordFile();
				}
				stopDisplayRecording();
				voiceRecording = false;
				recordNotCancelled = true;
				voiceTipText.setText(getString(R.string.common_record_pressed_say));
				voiceLongLayout.setBackgroundResource(R.drawable.chat_voicelong_white_bg);
			}
		}

		// Example: with the bar top at y=1500, a finger at 1350 is above 1400 and shows the delete
		// hint, while 1450 shows the recording hint. After a release voiceRecording is false, so
		// the else branch resets the state.
		if (event.getY() < (TR_y - 100) && voiceRecording) {
			recordingLayout.setVisibility(View.GONE);
			deleteRecordLayout.setVisibility(View.VISIBLE);
			recordTipText.setText(getString(R.string.common_record_songkai));
			recordNotCancelled = false;
			float x1 = TR_x2, y1 = TR_y2, x2 = TR_x2
					+ deleteRecordLayout.getWidth(), y2 = TR_y2
					+ deleteRecordLayout.getHeight();
			if (event.getY() >= y1 && event.getY() <= y2
					&& event.getX() >= x1 && event.getX() <= x2) {
			}
		} else {
			recordingLayout.setVisibility(View.VISIBLE);
			deleteRecordLayout.setVisibility(View.GONE);
			recordTipText.setText(getString(R.string.common_record_shanghua));
			recordNotCancelled = true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),
				0);
	}

	@Override
	public void onPresenceChanged(String fromStr, boolean isAvailabel) {
		// When the chat target is a bare JID and presence arrives from a full JID containing it,
		// the cached chat is dropped and the target switches to the full JID before createChat
		// runs.
		if (!toUserName.contains("/") && fromStr.startsWith(toUserName + "/")) {
			ChatThreadCache.threadIds.remove(toUserName);
			toUserName = fromStr;
			createChat();
		}

		// Online state follows presence from the target or any of its resources. Example: target
		// "a@host" with presence from "a@host/phone" sets isOnline from that presence.
		if (fromStr.equals(toUserName) || fromStr.startsWith(toUserName + "/")) {
			if (isAvailabel) {
				isOnline = true;
			}else{
				isOnline = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		logDebug("PersonalChat", "onRefresh");

		messageAdapter.setAutoPlayPending(false);
		messageAdapter.mediaPlayer.stop();

		if (!noMoreMessages) {
			pageIndex += 1;
			messages = getCurrentRefreshMessage();
		}
		handler2.postDelayed(refreshRunnable, 500);

	}

	/**
	 * Posted by onRefresh to finish the pull-to-refresh after the page load.
	 */
	Runnable refreshRunnable = new ChatListRefreshTask(this);

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onBackPressed() {
		logDebug("PersonalChat", "onBackPressed()");
		if (resultChanged) {
			PersonalChat.this.setResult(Activity.RESULT_OK, getIntent());
		}
		super.onBackPressed();
	}

	String draft = null;
	/**
	 * Set elsewhere when the chat changes data the caller should reload; read by onBackPressed.
	 */
	boolean resultChanged = false;
	/**
	 * Holds the presenter created in setMid until onDestroy closes it.
	 */
	Callback carlifeDialog = null;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (moreOpened) {
			closeMorePanel();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onMessageReceived(XmppMsgBean message) {
		logDebug("PersonalChat", "receiveNewMessage message=" + message);
		if (message.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE)// 如果是语音，接收到后进行添加进去判断
		{
			for (int i = 0; i < getMessages().size(); i++) {
				if (((XmppMsgBean) getMessages().get(i)).getMsgid().equals(message.getMsgid())) {
					message.setUnreadPosition("" + i);
					messageAdapter.getUnreadAudioMessages().add(message);
				}
			}
		}
	}

	private int lastSelection = -1;

	@Override
	protected void onMessagesLoaded(List messages) {
		logDebug("PersonalChat", "refreshMessage messages=" + messages);
		if (messageAdapter != null)
			messageAdapter.setMessages(messages);
	}

	@Override
	protected void onMessagesPaged(List messages, int selectionIndex) {
		logDebug("PersonalChat", "refreshMessage messages=" + messages
				+ " selectionIndex=" + selectionIndex);
		if (messageAdapter != null)
			messageAdapter.setMessagesAndScrollTo(messages, selectionIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intern) {
		super.onActivityResult(requestCode, resultCode, intern);
		logDebug("PersonalChat", "onActivityResult arg0=" + requestCode
				+ " arg1=" + resultCode + " arg2=" + intern);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				ArrayList<String> photoPaths = intern
						.getStringArrayListExtra("getphoto.pathkey");
				if (photoPaths != null && !photoPaths.isEmpty()) {
					for (String photoPath : photoPaths) {
						sendTypedMessage(XmppMsgBean.CONTENT_TYPE_PICTURE_SEND, photoPath);
					}
					// Checked once after all pictures are queued, so a batch starts at most one
					// reconnect.
					if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined
							|| !NetworkUtils.isNetworkAvailable()) {
						reconnectOrLogin();
					}

				}
			} else if (requestCode == 1) {
				String path = intern
						.getStringExtra("getphoto.pathkey");
				if (path != null && !"".equals(path)) {
					sendTypedMessage(XmppMsgBean.CONTENT_TYPE_PICTURE_SEND, path);
					if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined
							|| !NetworkUtils.isNetworkAvailable()) {
						reconnectOrLogin();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		logDebug("PersonalChat", "onDestroy");
		MessageManagerHandler.getInstance(getApplicationContext())
				.removeOnMessageReceiptListener(messageAdapter);

		if (carlifeDialog != null) {
			carlifeDialog.onClose();
			carlifeDialog = null;
		}

		messageAdapter.release();
		messageAdapter = null;
		timer.cancel();
		// The cancelled timer held the only stop of a running recording, so it is stopped here.
		if (voiceRecording) {
			stopRecording();
		}
		// Drops pending runnables and messages so none run against the destroyed screen.
		handler2.removeCallbacksAndMessages(null);
		handler2 = null;

	}

	/**
	 * A second SendClickListener instance; the views are wired to sendClickListener.
	 */
	View.OnClickListener chatClickListener = new SendClickListener();

	/**
	 * Posted 200 ms after recording starts and removed in stopRecording.
	 */
	Runnable volumeUpdateRunnable = new PayAlipayClickListener(this);

	/**
	 * Posted 600 ms after a press inside the voice bar and removed on a quick release in
	 * onTouchEvent.
	 */
	private Runnable voiceLongPressRunnable = new PayWechatClickListener(this);

}
