/*
 * Runs a one-to-one XMPP chat screen on top of AChat: a pull-to-refresh message list, a text box
 * whose send button appears only when it holds text, a hold-to-talk voice recorder, a bottom panel
 * that opens a photo picker, and a title-bar phone button. Recording is driven from activity-level
 * touch events. A press inside the hold button schedules startRecord 600 ms later, which starts
 * the recorder, a countdown thread, an amplitude poll and a 60-second timer. Release, or the
 * timer's message 0 on MyHandler, stops it and either deletes the file or sends it. The flags
 * hasStartRecord and isSave, the name tmpRecordFileName and myhandler are shared between the UI
 * thread, the Timer thread and the worker threads. After any voice or picture send, the XMPP login
 * is redone unless the status is logined and the IM service is running.
 */
package com.qualarel.didi.client.xmpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.Operate;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.common.photomanage.PhotoChoose;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiOperateImpl;
import com.qualarel.didi.client.merchant.MerchantRequestImpl;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.order.OrderCenter;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.AudioControlUtil;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.util.ServiceUtil;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.view.XListView.IXListViewListener;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppMediaPlayHelper.MediaPlayerListener;
import com.mellalix.xmpp.core.helper.XmppSoundRecorderHelper;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.mellalix.xmpp.core.manager.LoginManager.LoginStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.json.JSONObject;

/**
 * Receives playback callbacks from the adapter's player, item clicks, and pull-to-refresh
 * callbacks from XListView.
 */
public class PersonalChat extends AChat implements MediaPlayerListener, OnItemClickListener, IXListViewListener {

	public static final String tag = "PersonalChat";

	private Button sendText;
	private ImageView iv_voice;
	private LinearLayout iv_voicelong;
	private TextView iv_voicetext;
	private ImageView textMore, voiceMore;
	private TextView leftTv;

	private ChatEditText edit;
	private RelativeLayout linearText;

	private RelativeLayout linear_bottom;

	private LinearLayout linearVoice;

	private XListView listview = null;
	private MessageAdapter adapter;
	/**
	 * One listener instance serves every bottom-bar button and dispatches on the clicked view's
	 * id.
	 */
	private MyOnClickListener myoncliklistener = new MyOnClickListener();
	List<ImageView> views = null;
	boolean isLongClick = false;
	/**
	 * showVoice is true while the voice input row replaces the text row.
	 */
	boolean showVoice = false;
	/**
	 * mDualPane is true while the bottom "more" panel is open, and key presses then close it.
	 */
	boolean mDualPane = false;
	TextView rightTextView;
	public String goodsId;

    GridView moreGridView;

	/**
	 * One Timer is reused, and each recording schedules a fresh MyTimerTask on it.
	 */
	private Timer timerRecord = new Timer();
	private MyTimerTask timerTask = null;
	private MyHandler myhandler;

	/**
	 * MAX_TIME is 60000 ms. It caps a recording and is the starting value of the on-screen
	 * countdown.
	 */
	private static final long MAX_TIME = 1000 * 60;// 最大显示时间,1分钟
	/**
	 * Delay in ms between amplitude polls made by mPollTask.
	 */
	private static final int POLL_INTERVAL = 200;

	@Override
	protected void onPause() {
		super.onPause();
		print(tag, "onPause");
		if (adapter != null) {
			print(tag, "adapter.mplayHelper=" + adapter.mplayHelper);
		}
		adapter.mplayHelper.stop();
	}

	@Override
	public void initView() {
		print(tag, "initView");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.xmpp_chat_main);
		leftTv = new TextView(this);
		leftTv.setText(intentBean.getUserName());
		listview = (XListView) findViewById(R.id.list_chatactivity_listview);
		sendText = (Button) findViewById(R.id.btn_chatactivity_main_sendmsg);
		iv_voice = (ImageView) findViewById(R.id.iv_chatactivity_main_voice);
		iv_voicelong = (LinearLayout) findViewById(R.id.iv_chatactivity_voicelong);
		iv_voicetext = (TextView) findViewById(R.id.iv_chatactivity_voicetext);
		textMore = (ImageView) findViewById(R.id.iv_chatactivity_main_textmore);
		voiceMore = (ImageView) findViewById(R.id.iv_chatactivity_main_voicemore);

		edit = (ChatEditText) findViewById(R.id.edit_chatacitivity_main_edittext);
		CommonTitleBar.addTitle(this, leftTv, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.selector_bt_chat_phone, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty cached mobile is dialled at once; otherwise getMobileForCall looks
				// the number up and dials when the reply arrives.
				if(mobile!=null&&!mobile.equals("")){
					JumpUtil.callSystemPhone(PersonalChat.this, mobile);
				}else{
					getMobileForCall();
				}


			}
		}, false);

		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		if (rightTextView != null && (String.valueOf(23).equals(sid) || String.valueOf(24).equals(sid))) {
			rightTextView.setOnClickListener(null);
			rightTextView.setVisibility(View.GONE);
		}

		linearText = (RelativeLayout) findViewById(R.id.linear_textinput);
		linearVoice = (LinearLayout) findViewById(R.id.linear_voiceinput);

		linear_bottom = (RelativeLayout) findViewById(R.id.linear_bottom);

		// Must follow setContentView because it looks up views from the inflated layout.
		initRecordUi();
	}

	@Override
	public void initData() {
		print(tag, "initData");
		createAudioFolder();
		if (intentBean.getType() != null && "1".equals(intentBean.getType())) {
			Debug.d(tag, "intentBean.getType(1) is true");
			addMessage(intentBean.getMsg());
			goodsId = getIntent().getStringExtra("sid");
			adapter = new MessageAdapter(PersonalChat.this, getMessages(), listview);
			adapter.setMeidaPlayerListener(this);
			listview.setAdapter(adapter);
			adapter.refreshList(getMessages());
		} else if (intentBean.getType() != null && "2".equals(intentBean.getType())) {
			addMessage(intentBean.getMsg());
			adapter = new MessageAdapter(PersonalChat.this, getMessages(), listview);
			adapter.setMeidaPlayerListener(this);
			listview.setAdapter(adapter);
			adapter.refreshList(getMessages());
		} else {
			adapter = new MessageAdapter(PersonalChat.this, getMessages(), listview);
			Debug.d(tag, "intentBean.getType(else) is true");
			adapter.setMeidaPlayerListener(this);
			listview.setAdapter(adapter);
			adapter.refreshList(getMessages());
		}
		// dingMid is later compared with the peer's id in dingListener to decide whether a
		// confirmation dialog is needed.
		dingMid = MsgCenterManager.getInstance().getMidDingByMsgCenterId(demandId);

		soundRecorder = new XmppSoundRecorderHelper();
		// The handler is bound to the main looper, so messages sent from ClockThread, AmpThread
		// and the Timer thread are handled where views may be touched; recording depends on
		// initData having run.
		myhandler = new MyHandler(Looper.getMainLooper());
	}

	@Override
	public void initEvent() {
		print(tag, "initEvent");
		listview.setXListViewListener(this);
		// Pull-down loads older history; pull-up loading is switched off.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll after the keyboard is hidden.
				hideSoftInput();
				return false;
			}
		});
		sendText.setOnClickListener(myoncliklistener);
		textMore.setOnClickListener(myoncliklistener);
		voiceMore.setOnClickListener(myoncliklistener);
		iv_voice.setOnClickListener(myoncliklistener);
		edit.setOnClickListener(myoncliklistener);

		iv_voicelong.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					sendText.setClickable(false);
					sendText.setVisibility(View.GONE);
					textMore.setVisibility(View.VISIBLE);
				} else {
					sendText.setClickable(true);
					sendText.setVisibility(View.VISIBLE);
					textMore.setVisibility(View.GONE);
				}
			}
		});
		initMoreModel();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void onMediaPlayStart(Object object) {
		print("mm", "onMediaPlayStart");
		AudioControlUtil.muteAudioFocus(getApplicationContext(), true);
		CycleLoading cycle = (CycleLoading) object;
		cycle.start();
	}

	@Override
	public void onMediaPlayError(Object object) {
		print("mm", "onMediaPlayError");
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		CycleLoading cycle = (CycleLoading) object;
		cycle.stop();
	}

	@Override
	public void onMediaPlayStop(Object object) {
		print("mm", "onMediaPlayStop");
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		CycleLoading cycle = (CycleLoading) object;
		cycle.stop();
	}

	@Override
	public void onMediaPlayEnd(Object object) {
		print("mm", "onMediaPlayEnd");
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		CycleLoading cycle = (CycleLoading) object;
		cycle.stop();
		if (adapter != null) {
			adapter.automaticallyPlay();
		}
	}

	@Override
	public void closeSoftKeyBoard(EditText et) {
		// Hides the keyboard using the window token of the given field.
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
	}

	/**
	 * Toggles the keyboard, so it appears when hidden and hides when shown.
	 */
	public void openSoftKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onPresenceChanged(String jid, boolean presenced) {

		if (!toUser.contains("/") && jid.contains(toUser)) {
			ChatThreadManager.chatThreads.remove(toUser);
			toUser = jid;
			resetChat();
		}
		if (jid.contains(toUser)) {
			if (presenced == true) {
				PersonalChat.this.presenced = true;
			} else {
				PersonalChat.this.presenced = false;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		print(tag, "onRefresh");
		adapter.setAutomaticallyPlaying(false);
		adapter.mplayHelper.stop();
		if (!IS_END) {
			PAGE_INDEX++;
			message_pool = getCurrentRefreshMessage();
		}
		myhandler.postDelayed(taskFinish, 500);

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		print(tag, "onBackPressed()");
		if (hasDingOpertion) {
			setResult(Activity.RESULT_OK, getIntent());
		}
	}

	/**
	 * Closes the refresh indicator and shows message_pool while keeping the row at SELECTION_INDEX
	 * in place.
	 */
	Runnable taskFinish = new Runnable() {
		@Override
		public void run() {
			// 在这里执行结束的操作
			print(tag, "taskFinish run listview=" + listview);
			listview.stopRefresh();
			refreshMessage(message_pool, SELECTION_INDEX);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mDualPane) {
			moreOpenState();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean shouldAccept(FileTransferRequest request) {
		return false;
	}

	@Override
	protected void receiveNewMessage(XmppMsg message) {
		print(tag, "receiveNewMessage message=" + message);
		// 只处理类型3的消息，记录其在当前列表中的位置
		if (message.getContentType() == 3) {
			// Looks up the message id in the current list and stores the match's index as text,
			// for example "5" for the sixth row, before adding it to the adapter's list. A message
			// with no match is not added, and one matched more than once is added once per match.
			for (int i = 0; i < getMessages().size(); i++) {
				if (getMessages().get(i).getMsgid().equals(message.getMsgid())) {
					message.setUnreadPosition(i + "");
					adapter.getXmppMsgs().add(message);
				}
			}
		}
	}

	@Override
	protected void refreshMessage(List<XmppMsg> messages) {
		print(tag, "refreshMessage messages=" + messages);
		// Does nothing once onDestroy has cleared the adapter.
		if (adapter != null) {
			adapter.refreshList(messages);
		}
	}

	@Override
	protected void refreshMessage(List<XmppMsg> messages, int selectionIndex) {
		print(tag, "refreshMessage messages=" + messages + " selectionIndex=" + selectionIndex);
		if (adapter != null) {
			// Same as above, but the list keeps selectionIndex in view.
			adapter.refreshList(messages, selectionIndex);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		print(tag, "onActivityResult arg0=" + arg0 + " arg1=" + arg1 + " arg2=" + arg2);
		if (arg1 == Activity.RESULT_OK) {
			if (arg0 == 0) {
				ArrayList<String> list = arg2.getStringArrayListExtra("getphoto.pathkey");
				// An empty or absent list sends nothing and skips the relogin check.
				if (list != null && !list.isEmpty()) {
					for (String value : list) {
						sendAudioOrImageOrLocation(6, value);
					}
					// Relogin is skipped only when both hold: status logined and service running.
					// The single-path branch below states the same rule inverted.
					if (LoginManager.getInstance().getLoginStatus() == LoginStatus.logined	&& ServiceUtil.isImServiceRunning()) {
						return;
					}
					reloginXmpp();
				}
			} else if (arg0 == 1) {
				final String path = arg2.getStringExtra("getphoto.pathkey");
				if (path == null || "".equals(path)) {
					return;
				}
				sendAudioOrImageOrLocation(6, path);
				if (LoginManager.getInstance().getLoginStatus() != LoginStatus.logined || !ServiceUtil.isImServiceRunning()) {
					reloginXmpp();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		print(tag, "onDestroy");
		// The adapter is unregistered as a receipt listener before it is released and dropped.
		MessageManagerHandler.getInstance(getApplicationContext()).removeOnMessageReceiptListener(adapter);
		if (mOperate != null) {
			mOperate.stop();
			mOperate = null;
		}
		adapter.release();
		adapter = null;
		if (hasStartRecord) {
			stop();
		}
		myhandler.removeCallbacksAndMessages(null);
		myhandler = null;
	}

	private void moreOpenState() {
		// Closes the more panel: the flag is reset, both more icons return to the "open" drawable,
		// and the panel is hidden.
		print(tag, "moreOpenState");
		mDualPane = false;
		textMore.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_open)));
		voiceMore.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_open)));
		linear_bottom.setVisibility(View.GONE);
	}

	private void openCameraOrAlbum(int flag) {
		// flag is also the request code read back in onActivityResult. Flag 0 sends "getphoto.key"
		// 1 with 9 as pictrue_number and expects a list back; flag 1 sends key 0 and expects one
		// path.
		Intent intent = new Intent();
		intent.setClass(this, PhotoChoose.class);
		if (flag == 0) {
			intent.putExtra("getphoto.key", 1);
			intent.putExtra("pictrue_number", 9);
		} else if (flag == 1) {
			intent.putExtra("getphoto.key", 0);
		}
		startActivityForResult(intent, flag);
	}

	private void initRecordUi() {
		// Binds the recording overlay. recordui is shown and hidden as a whole, while recording
		// and rel_del swap during a slide-up cancel.
		print(tag, "initRecordUi");
		recordui = (FrameLayout) this.findViewById(R.id.frame_record_recordui);
		recording = (LinearLayout) findViewById(R.id.linear_record_ing);
		volume = (ImageView) findViewById(R.id.iv_record_volume);
		rel_del = (LinearLayout) findViewById(R.id.linear_del_re);
		recordTips = (TextView) findViewById(R.id.tv_record_tips);
		volume = (ImageView) findViewById(R.id.iv_record_volume);
		recordtime = (TextView) this.findViewById(R.id.tv_record_recordtime);
	}

	private void initMoreModel() {
		print(tag, "initMoreModel");
		moreGridView = (GridView) findViewById(R.id.gv_chatactivity_gridview);
		// Only the first two strings of the array are used, so it must hold at least two entries.
		String[] textlist = getResources().getStringArray(R.array.xmppchat_moremodel_textlist);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("logo", R.drawable.selector_xmpp_picture);
		map.put("title", textlist[0]);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("logo", R.drawable.selector_xmpp_photo);
		map.put("title", textlist[1]);
		list.add(map);

		SimpleAdapter s = new SimpleAdapter(getApplicationContext(), list, R.layout.xmppchat_moremodel_griditem, new String[] { "logo", "title" },
				new int[] { R.id.iv_chatactivity_main_moremodel_logo, R.id.tv_chatactivity_main_moremodel_title });
		moreGridView.setAdapter(s);
		moreGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The panel is closed before the picker starts. Grid positions 0 and 1 map
				// directly to picker flags 0 and 1.
				moreOpenState();
				switch (position) {
				case 0:
					openCameraOrAlbum(0);
					break;
				case 1:
					openCameraOrAlbum(1);
					break;
				default:
					break;
				}
			}
		});
	}

	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_chatactivity_main_sendmsg) {
				Log.i("huan", "send text   1");
				// Sends only non-empty text. The text is copied out before its spans are cleared,
				// and the box is emptied after the try block whether or not sending threw.
				if ("".equals(edit.getText().toString()) == false && edit.getText().toString() != null) {
					Log.i("huan", "send text   2");
					try {
						Editable etb = edit.getText();
						int l = etb.length();
						CharSequence cs = etb.subSequence(0, l);
						etb.clearSpans();
						Log.i("huan", "send text   3");
						sendText(true, cs.toString());
					} catch (IllegalStateException e) {
						e.printStackTrace();
						reloginXmpp();
					} catch (XMPPException e) {
						e.printStackTrace();
						reloginXmpp();
					}
					edit.setText("");
				}
			} else if (id == R.id.iv_chatactivity_main_voice) {
				// In voice mode with the panel closed, the button returns to text mode. Otherwise
				// it switches to voice mode and closes the panel, so with the panel open a press
				// keeps voice mode and only closes the panel.
				if (showVoice == true && mDualPane == false) {
					dismissVoiceLayout();// 文字模式
				} else {
					displayVoiceLayout();// 语音模式
					moreOpenState();
				}
			} else if (id == R.id.edit_chatacitivity_main_edittext) {
				if (mDualPane) {
					moreOpenState();
				}
			} else if (id == R.id.iv_chatactivity_main_voicemore || id == R.id.iv_chatactivity_main_textmore) {
				// Both more buttons toggle the panel. Opening hides the keyboard and shows the
				// "close" icons.
				if (mDualPane) {
					moreOpenState();
				} else {
					mDualPane = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textMore.getWindowToken(), 0);// 隐藏键盘
					textMore.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_close)));
					voiceMore.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_close)));
					linear_bottom.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void dismissVoiceLayout() {
		// Restores the text row and the voice icon.
		print(tag, "dismissVoiceLayout");
		linearVoice.setVisibility(View.GONE);
		linearText.setVisibility(View.VISIBLE);
		iv_voice.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_voice)));
		showVoice = false;
	}

	private void displayVoiceLayout() {
		// The keyboard is closed before the text row is hidden, so it does not stay up over the
		// voice row.
		print(tag, "displayVoiceLayout");
		closeSoftKeyBoard(edit);
		linearText.setVisibility(View.GONE);
		linearVoice.setVisibility(View.VISIBLE);
		iv_voice.setImageDrawable(getResources().getDrawable((R.drawable.selector_bt_chat_keyboard)));
		showVoice = true;
	}

	private LinearLayout recording;
	private ImageView volume;
	private LinearLayout rel_del;
	private TextView recordTips;
	private FrameLayout recordui;
	private TextView recordtime;

	/**
	 * preRecordTime is the moment of the press and separates a tap from a hold. startVoiceT and
	 * endVoiceT bracket the recording, and a gap under 2000 ms discards it.
	 */
	private long startVoiceT, endVoiceT, preRecordTime;

	private void hideImgLayout() {
		print(tag, "hideImgLayout");
		recordui.setVisibility(View.GONE);
	}

	private void showImgLayout() {
		print(tag, "showImgLayout");
		recordui.setVisibility(View.VISIBLE);
	}

	private String getRecordDir() {
		// Creates the cache directory on first use.
		print(tag, "getRecordDir");
		File file = new File(XmppCacheFile.XMPP_SEND_VOICE_CACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Name of the recording in progress. It is null when there is none and is cleared by
	 * deleteRecordFile.
	 */
	private String tmpRecordFileName = null;

	private String getRecordFilePath() {
		// Returns "" when no recording exists; getMediaPlayerClockTime then shows the full 60
		// seconds.
		print(tag, "getRecordFilePath");
		return tmpRecordFileName == null ? "" : getRecordDir() + File.separator + tmpRecordFileName;
	}

	private int getRecordFileLength(String path) {
		// Duration in ms is rounded to whole seconds: 1499 ms gives 1, 1500 ms gives 2 and 400 ms
		// gives 0. Any exception leaves 0, which the caller treats as too short. The player is
		// released in every case.
		print(tag, "getRecordFileLength recordFilePath=" + path);
		int m = 0;
		MediaPlayer player = new MediaPlayer();
		try {
			player.reset();
			player.setDataSource(path);
			player.prepare();
			int k = player.getDuration();
			m = Math.round(k / 1000f);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			player.release();
		}
		return m;
	}

	/**
	 * isSave is false while the finger is in the cancel zone, so a release there deletes the file.
	 */
	private boolean isSave = true;
	boolean hasStartRecord = false;
	/**
	 * Runs on the main thread 600 ms after a press. It vibrates, mutes other audio, then starts
	 * the file, overlay and countdown.
	 */
	private Runnable startRecord = new Runnable() {
		public void run() {
			print(tag, "startRecord run");
			iv_voicetext.setText(getString(R.string.common_record_songkai_send));
			iv_voicelong.setBackgroundResource(R.drawable.chat_voicelong_gray_bg);
			hasStartRecord = true;
			ClientApplication.getApplication().startVibration();
			startVoiceT = System.currentTimeMillis();
			AudioControlUtil.muteAudioFocus(getApplicationContext(), true);
			startdisplayRecording();
			startColck();
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (XmppFileHelper.getSDCardPath() == null) {
			return false;
		}

		int[] location = new int[2];
		iv_voicelong.getLocationInWindow(location); // 在窗口内的坐标
		int btn_rc_Y = location[1];
		int btn_rc_X = location[0];

		int[] del_location = new int[2];
		rel_del.getLocationInWindow(del_location); // 在窗口内的坐标
		int del_Y = del_location[1];
		int del_x = del_location[0];

		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 判断手势按下
			// A press inside the button's bounds records its time and, unless already recording,
			// schedules startRecord after 600 ms.
			if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X && event.getY() < (btn_rc_Y + iv_voicelong.getHeight()) && event.getX() < (btn_rc_X + iv_voicelong.getWidth())) {
				preRecordTime = System.currentTimeMillis();
				if (!hasStartRecord) {
					myhandler.postDelayed(startRecord, 600);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {// 判断手势松开
			long endRecordTime = System.currentTimeMillis();
			// A release within 600 ms of the press cancels the pending start, so a tap records
			// nothing. Pressing at t=0 and releasing at 400 ms cancels; releasing at 900 ms finds
			// recording begun at 600 ms and processes it.
			if (endRecordTime - preRecordTime < 600) {
				myhandler.removeCallbacks(startRecord);
				hasStartRecord = false;
			}
			if (hasStartRecord) {
				// Deleting first sets tmpRecordFileName to null, so stopdisplayRecording then
				// sends nothing.
				if (!isSave) {
					deleteRecordFile();
				}
				stopdisplayRecording();
				hasStartRecord = false;
				isSave = true;
				iv_voicetext.setText(getString(R.string.common_record_pressed_say));
				iv_voicelong.setBackgroundResource(R.drawable.chat_voicelong_white_bg);
			}
		}
		// Checked on every event while recording. With the button top at y=1500, a finger at
		// y=1390 is in the cancel zone and one at y=1450 is not.
		if (event.getY() < (btn_rc_Y - 100) && hasStartRecord) {// 上滑超过按钮100像素即取消发送
			recording.setVisibility(View.GONE);
			rel_del.setVisibility(View.VISIBLE);
			recordTips.setText(getString(R.string.common_record_songkai));
			isSave = false;
			float x = rel_del.getWidth() + del_x;
			float y = rel_del.getHeight() + del_Y;
			if (event.getY() >= del_Y && event.getY() <= (rel_del.getHeight() + del_Y) && event.getX() >= del_x && event.getX() <= rel_del.getWidth()) {

			}
		} else {
			// Outside the cancel zone, or when not recording, the normal overlay returns and the
			// recording will be kept.
			recording.setVisibility(View.VISIBLE);
			rel_del.setVisibility(View.GONE);
			recordTips.setText(getString(R.string.common_record_shanghua));
			isSave = true;
		}
		return super.onTouchEvent(event);
	};

	class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 时间到了
				stop();
				stopdisplayRecording();
				hasStartRecord = false;
				isSave = true;
				iv_voicetext.setText(getString(R.string.common_record_pressed_say));
				iv_voicelong.setBackgroundResource(R.drawable.chat_voicelong_white_bg);
			} else if (msg.what == 3) {
				Log.i("huan", "handleMessage  3");
				recordtime.setText(getMediaPlayerClockTime(getRecordFilePath()));
			}
		}
	}

	boolean hasDingOpertion = false;
	Operate mOperate = null;

	private void jumpToOrderCenter(String merchantId, int viewPageIndex) {
		// Opens the order list for the given merchant with order_type 0 and the requested pager
		// page.
		Intent i = new Intent(PersonalChat.this, OrderCenter.class);
		i.putExtra("order_merchant_id", merchantId);
		i.putExtra("order_type", 0);
		i.putExtra("order_viewpager_index", viewPageIndex);
		startActivity(i);
	}

	private void startColck() {
		// Shows the full 60 seconds at once, before the first tick arrives.
		print(tag, "startColck");
		String zhCN = getString(R.string.common_record_remand_time);
		String zhCN2 = getString(R.string.common_record_remand_time_s);
		recordtime.setText(zhCN + MAX_TIME / 1000 + zhCN2);
		clockThread = new ClockThread();
		clockThread.start();
	}

	private void stopColck() {
		print(tag, "stopColck");
		if (clockThread != null) {
			clockThread.stopclock();
			clockThread = null;
		}
	}

	private ClockThread clockThread;

	public class ClockThread extends Thread {

		private boolean Running = true;
		private static final long SLEEP_TIME = 200;

		public void stopclock() {
			this.Running = false;
		}

		public void run() {
			super.run();
			while (Running) {
				try {
					sleep(SLEEP_TIME);
					if (myhandler != null) {
						myhandler.sendEmptyMessage(3);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void startdisplayRecording() {
		// The file name is a timestamp plus ".amr". startVoiceT is taken again here, after the
		// recorder starts.
		print(tag, "startdisplayRecording");
		tmpRecordFileName = TimeHelper.getFileStringTime() + ".amr";
		start(tmpRecordFileName);
		startVoiceT = System.currentTimeMillis();
		showImgLayout();
	}

	private void stopdisplayRecording() {
		// The recorder is stopped before the file is measured. A recording under 2000 ms of wall
		// time, or one whose file rounds to 0 seconds, is reported and deleted; otherwise it is
		// sent with content code 4.
		print(tag, "stopdisplayRecording");
		stop();
		hideImgLayout();
		if (tmpRecordFileName != null) {
			endVoiceT = System.currentTimeMillis();
			if (endVoiceT - startVoiceT < 2000 || getRecordFileLength(getRecordFilePath()) == 0) {// 小于两秒就不发送
				Toast.makeText(getApplicationContext(), getString(R.string.common_record_noenough_time), Toast.LENGTH_SHORT).show();
				deleteRecordFile();
			} else {
				sendAudioOrImageOrLocation(4, getRecordFilePath());
				if (LoginManager.getInstance().getLoginStatus() != LoginStatus.logined || !ServiceUtil.isImServiceRunning()) {
					reloginXmpp();
				}
			}
		}
	}

	private void deleteRecordFile() {
		// Clearing the name makes later stop paths skip sending.
		print(tag, "deleteRecordFile");
		File file = new File(getRecordFilePath());
		if (file.exists()) {
			file.delete();
		}
		tmpRecordFileName = null;
	}

	/**
	 * 得到MediaPlayer显示当前录音剩余时间
	 */
	private String getMediaPlayerClockTime(String filePath) {
		// Reopens the file on each tick to read its duration and counts down from 60. At 12.6 s it
		// shows 47, at 52.4 s it shows "08" with a leading zero, and past 60 s it stays at "00".
		// On a read failure it shows the full 60.
		print(tag, "getMediaPlayerClockTime recordFilePath=" + filePath);
		String zhCN = getString(R.string.common_record_remand_time);
		String zhCN2 = getString(R.string.common_record_remand_time_s);
		if ("".equals(filePath)) {
			return zhCN + MAX_TIME / 1000 + zhCN2;
		}
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.reset();
			mp.setDataSource(filePath);
			mp.prepare();
			int k = mp.getDuration();// 毫秒
			k = Math.round(k / 1000f);// 秒数,四舍五入
			k = (int) (MAX_TIME / 1000 - k);// 从60秒倒数
			if (k < 10) {
				return zhCN + "0" + (k < 0 ? 0 : k) + zhCN2;// 小于10秒字符前加"0"
			} else {
				return zhCN + k + zhCN2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return zhCN + MAX_TIME / 1000 + zhCN2;
		} finally {
			mp.release();
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			if (myhandler == null) {
				myhandler = new MyHandler(getMainLooper());
			}
			myhandler.sendEmptyMessage(0);
			// Cleared so stop() does not cancel a task that has already run.
			timerTask = null;
		}
	}

	/** 录音机 */
	private XmppSoundRecorderHelper soundRecorder;
	String dingMid = null;

	private void start(String name) {
		// Starts the recorder, the 200 ms amplitude poll, the 50 ms amplitude thread and the
		// 60-second cut-off timer, in that order.
		print(tag, "start name=" + name);
		String p = getRecordDir();
		soundRecorder.start(p + File.separator + name);
		myhandler.postDelayed(mPollTask, POLL_INTERVAL);

		ampThread = new AmpThread();
		ampThread.start();

		timerTask = new MyTimerTask();
		timerRecord.schedule(timerTask, MAX_TIME);// MAX_TIME后开始，
	}

	private AmpThread ampThread;

	public class AmpThread extends Thread {

		private static final long SLEEP_TIME = 50;
		private boolean Running = true;

		public void stopAmp() {
			this.Running = false;
		}

		public void run() {
			super.run();
			while (Running) {
				try {
					sleep(SLEEP_TIME);
					double ratio = soundRecorder.getAmplitude();
					// The field is copied once so the null check and the send see the same handler
					// even if onDestroy clears the field meanwhile.
					MyHandler h = myhandler;
					if (h != null) {
						Message msg = h.obtainMessage();
						msg.what = 1;
						msg.arg1 = (int) ratio;
						h.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void stop() {
		// Undoes everything start() began: cut-off timer, amplitude thread, poll, audio focus,
		// recorder and countdown. It then resets the volume icon.
		print(tag, "stop");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (ampThread != null) {
			ampThread.stopAmp();
		}

		myhandler.removeCallbacks(mPollTask);
		AudioControlUtil.muteAudioFocus(getApplicationContext(), false);
		soundRecorder.stop();
		stopColck();
		volume.setImageResource(R.drawable.sound_0);
	}

	private Runnable mPollTask = new Runnable() {
		// Reposts itself every POLL_INTERVAL until stop() removes it.
		public void run() {
			print(tag, "mPollTask run");
			double ratio = soundRecorder.getAmplitude();
			updateDisplay(ratio);
			myhandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void updateDisplay(double signalEMA) {
		// The amplitude modulo 3 picks one of three images. 7.0 gives 1 (record2) and 125.9 gives
		// 2 (record3). A negative value gives a negative remainder and falls to the default.
		print(tag, "updateDisplay signalEMA=" + signalEMA);
		int mEMA = (int) (signalEMA % 3);
		print("volume", "mEMA" + mEMA);
		switch (mEMA) {
		case 0:
			volume.setImageResource(R.drawable.record1);
			break;
		case 1:
			volume.setImageResource(R.drawable.record2);
			break;
		case 2:
			volume.setImageResource(R.drawable.record3);
			break;
		default:
			volume.setImageResource(R.drawable.record1);
			break;
		}
	}

	View.OnClickListener dingListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final String currMid = toUser.split("_")[0];
			if ("".equals(dingMid)) {
				set(currMid);
			} else if (!"".equals(dingMid) && !(currMid).equals(dingMid)) {
				showDingDialog(currMid);
			}
		}
	};
	
	private void getMobileForCall(){
		// Looks up merchant details for the logged-in user and the peer id taken from toUser. The
		// reply is parsed on the UI thread, and only an OK reply dials the mobile read from its
		// "data" object. Other reply types and parse errors do nothing.
		final MerchantRequestImpl request = new MerchantRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						try {
							JSONObject json = new JSONObject(receiveInfo.getJsonStr());
							switch (receiveInfo.getMsgType()) {
							case OK:
								JSONObject obj = json.getJSONObject("data");
								MerchantDetailBean mDetail = MerchantDetailBean.getMerchantDetail(obj);
								JumpUtil.callSystemPhone(PersonalChat.this, mDetail.getMobile());
								break;

							default:
								break;
							}
						} catch (Exception e) {
							
						}
					}
				});
			}
		});
		request.getMerchantDetail(ClientApplication.getApplication().getLoginInfo().getUserId(),toUser.split("_")[0]);
	}

	private void showDingDialog(final String mid) {
		// Cancel does nothing; confirm runs set() for the given id.
		print(tag, "showDingDialog mid=" + mid);
		new DialogForTwoButtonView(PersonalChat.this, getString(R.string.publish_demand_dingdialog_tip_title), getString(R.string.publish_demand_dingdialog_tip_content_sec), getString(R.string.publish_demand_dingdialog_cancel), new APopupWindow.onClickItemListener() {

			@Override
			public void clickItem(View v) {

			}
		}, getString(R.string.publish_demand_dingdialog_ok), new APopupWindow.onClickItemListener() {

			@Override
			public void clickItem(View v) {
				set(mid);
			}
		});
	}

	private void set(final String mid) {
		// Keeps the operation in mOperate so onDestroy can stop it. On success it records the new
		// dingMid and marks hasDingOpertion for onBackPressed; on failure it shows the returned
		// info.
		print(tag, "set mid=" + mid);
		mOperate = new DiDiOperateImpl(getApplicationContext(), new OperateCallBack() {

			@Override
			public void onSuccessful(OperateCallBackBean bean) {
				hasDingOpertion = true;
				dingMid = mid;
				rightTextView.setText(getString(R.string.publish_demand_dinged));
			}

			@Override
			public void onFailure(OperateCallBackBean bean) {
				showToast(getApplicationContext(), bean.getInfo(), Toast.LENGTH_SHORT);
			}
		});
		mOperate.fix(mid, demandId);
	}
}
