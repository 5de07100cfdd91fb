/*
 * Collects a service demand and sends it. initView reads the service id and name, and initCarTypes
 * creates an input fragment and a nearby-map fragment in one container; initListener dereferences
 * inputFragment, so it must run after initView. initData starts a location request. The user
 * either types a remark, which returns with request code 3, or holds the record button handled in
 * onTouchEvent. showSendPanel then opens a confirmation panel whose send action either submits at
 * once or uploads the recording first. Coordinates, city, location, remark, voice file and car ids
 * are kept in fields that submitDemand, likeDemand and parseDemandBean read.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CarServiceNames;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.demand.OrderDemandDetail;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.util.JsonHelper;
import com.qualarel.didi.client.util.LocationHelper;
import com.qualarel.didi.client.util.LoginRedirect;
import com.qualarel.didi.client.util.PrefsHelper;
import com.qualarel.didi.client.util.RecordFileUtils;
import com.qualarel.didi.client.common.views.AudioRecordView;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.view.ToastUtil2;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiSendDemandActivity extends BaseActivity {

	/**
	 * MAP_MODE here means the input fragment is visible and the title button offers the map.
	 * toggleViewMode switches to LIST_MODE when it shows the map fragment.
	 */
	private int viewMode = MAP_MODE;
	/**
	 * These mode constants are compared by value, and only in toggleViewMode.
	 */
	public static int LIST_MODE = 0;
	public static int MAP_MODE = 1;
	InputFragment inputFragment;
	private NearbyMapFragment mapFragment;

	/** 是否正在加载附近的数据 */
	boolean isNearbyLoading = false;
	/**
	 * True once the brand, model and detail ids have been filled from the car picker or from the
	 * login profile.
	 */
	boolean hasCarInfo = false;
	/** 用户已在车型选择页选择过车型 */
	private boolean carPicked = false;
	boolean isSubmitting = false;
	/** 播放动画的图片集合 */
	private Drawable[] animationDrawables = null;
	/** 发送按钮 */
	private Button sendButton;

	AudioRecordView audioRecordView;
	RecordPlayBackView recordPlayView = null;
	private LinearLayout sendLayout;// 底部弹出的布局
	List historyList;

	/**
	 * The nearby, submit and like requests all share this field, and each call replaces the
	 * previous request object.
	 */
	private ApiRequest nearbyRequest;
	private ApiRequest uploadRequest;

	/** 获取的车型Id */
	private String brandId = "";
	/** 获取的车款型Id */
	private String modelId = "";
	/** 获取的车详细型号Id */
	private String detailId = "";

	private TextView remarkText;
	private TextView labelText;
	private TextView serviceText;
	private TextView carTypeText;
	private TextView changeCarText;

	String city = "";
	/**
	 * Zero means there is no fix yet: submitDemand refuses to send, and parseDemandBean falls back
	 * to the application's location info when either value is zero.
	 */
	double latitude = 0;
	double longitude = 0;
	
	String serviceId = "";
	private String remark = "";
	/**
	 * onBackPressed empties this together with remark. submitDemand needs at least one of the two
	 * to be non-empty.
	 */
	String voiceFile = "";

	String location = "";
	private String serviceName = "";
	
	/**
	 * Read only when toggling from the map back to the input fragment; that toggle then refreshes
	 * the now-hidden map once and clears the flag.
	 */
	boolean needRefresh = false;

	private List carTypeList;

	boolean isLocating = false;

	/**
	 * Passed to stopRecording when the finger lifts. onTouchEvent clears it while the finger is
	 * more than 150 px above the top of the record button.
	 */
	boolean shouldSend = true;

	/**
	 * True from a press inside the record button until the next ACTION_UP.
	 */
	boolean isRecording = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_didisenddemand);
		// Either extra may be missing. A null or empty serviceId makes submitDemand return without
		// showing any message.
		serviceId = getIntent().getStringExtra("sid");
		serviceName = getIntent().getStringExtra("sname");

        TitleBarHelper.initTitleWithActions(this, serviceName, new BackClickListener(this), R.drawable.top_map_btn_search_selector, new SearchClickListener(this), R.drawable.top_map_btn_selector, new ViewToggleListener(this));

		audioRecordView = (AudioRecordView) findViewById(R.id.arv);
		sendLayout = (LinearLayout) findViewById(R.id.ll_send);
		sendButton = (Button) findViewById(R.id.btn_didi_send);

		recordPlayView = (RecordPlayBackView) findViewById(R.id.record);// 播放的view
		remarkText = (TextView) findViewById(R.id.tv_remark);// 文字说明
		sendLayout = (LinearLayout) findViewById(R.id.ll_send);// 底部弹出确认layout

		labelText = (TextView) findViewById(R.id.tv_record);
		serviceText = (TextView) findViewById(R.id.tv_service_type);
		carTypeText = (TextView) findViewById(R.id.tv_car_type_xiangxi);
		changeCarText = (TextView) findViewById(R.id.tv_change_cartype);

		recordPlayView
				.setTimeTextViewColor(getResources().getColor(R.color.color_333333));
		/** 初始化车型数据 */
		initCarTypes();
		
		

	}

	@Override
	public void initData() {
		requestLocation();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initListener() {
		
		// This requires inputFragment, which exists only if initCarTypes reached initFragments.
		inputFragment.setDemandCallback(new DemandInputCallback(this));
		
        /** 设置监听 */
		audioRecordView.setRecordChangeListener(new RecordChangeListener(this));
		audioRecordView.setOnTouchListener(new RecordTouchListener(this));
		sendLayout.setOnTouchListener(new SendLayoutTouchListener(this));
		changeCarText.setOnClickListener(new ChangeCarClickListener(this));
		/** 发送按钮 */
		sendButton.setOnClickListener(new SendClickListener(this));
		
	}
	
	/**
	 * Both fragments go into the same container, each step in its own committed transaction. The
	 * map is hidden, so the input fragment shows first, which matches the initial MAP_MODE.
	 */
	private void initFragments() {
		inputFragment = new InputFragment();
		mapFragment = new NearbyMapFragment(serviceId, findViewById(R.id.top));
		addFragment(inputFragment);
		addFragment(mapFragment);
		hideFragment(mapFragment);
		showFragment(inputFragment);
	}
	
	final void toggleViewMode() {
		if (viewMode == LIST_MODE) {
			hideFragment(mapFragment);
			showFragment(inputFragment);
			findViewById(3).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(4)).setImageResource(R.drawable.top_map_btn_selector);
			viewMode = MAP_MODE;
			if (needRefresh) {
				// The coordinates are passed as strings in latitude, longitude order, so 39.9
				// becomes "39.9".
				mapFragment.refreshNearby(serviceId, latitude+"", longitude+"", city, location);
			}
			needRefresh = false;
		} else {
			hideFragment(inputFragment);
			showFragment(mapFragment);
			findViewById(3).setVisibility(View.GONE);
			((ImageButton) findViewById(4)).setImageResource(R.drawable.top_list_btn_selector);
			viewMode = LIST_MODE;
		}
	}

	protected void addFragment(Fragment fragment) {
		if (fragment != null) {
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.main_fragment, fragment);
			fragmentTransaction.commit();
		}
	}

	protected void hideFragment(Fragment fragment) {
		if (fragment != null) {
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.hide(fragment);
			fragmentTransaction.commit();
		}
	}

	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.show(fragment);
			fragmentTransaction.commit();
		}
	}

	public class LocationData implements Serializable{
		LatLng latLng;
		String address;
		public LocationData(LatLng latLng, String address) {
			this.latLng = latLng;
			this.address = address;
		}
	}
	
	/**
	 * These are the events a demand input panel can report: refresh, panel open and close, a
	 * picked address with its city and coordinates, a chosen car type, and reset.
	 */
	public interface SendDemandCallback{
		public void onRefresh();

		public void onPanelOpen();

		public void onPanelClose();

		public void onLocationPicked(String addr, String cityLoc, LatLng latLng);

		public void onCarTypeSelected(CarHelpTypeBean bean);

		public void onReset();
	}

	public void requestLocation() {
		Logger.debug("map","定位开始");
		LocationHelper.startLocation(this, 0, new LocationResultListener(this), 1);
	}

	private void requestNearby(final String sid, final String longitude,
			final String latitude, String address) {
		// The flag is set below but never cleared in this method, so later calls return early
		// until it is reset. The parameter order here is longitude before latitude, the reverse of
		// refreshNearby's.
		if (isNearbyLoading) {
			Logger.debug("map","正在getNear");
			return;
		}

		isNearbyLoading = true;
		nearbyRequest = new ApiRequest(new NearbyCallback(this, sid));

		Map<String, String> params = new HashMap<String, String>();
		// userid is added only when logged in; sid, both coordinates and the ismap flag are always
		// sent.
		if (LoginHelper.isLoggedIn())
			params.put("userid", ClientApplication.getInstance().getLoginInfo()
					.getUserId());
		params.put("sid", sid);
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("ismap", "1");
		Logger.debug("DiDiSendDemandActivity","参数params=" + params);
		nearbyRequest.setContext(this);
		nearbyRequest.getNearby(params, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read. Code 2 carries a picked LocationBean, code 3 a typed
		// remark under "send", and code 5 a SelectCarInfo under "result_key". data is dereferenced
		// without a null check for all three codes.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				Bundle bundle = data.getExtras();
				LocationBean locationBean = (LocationBean) bundle
						.getSerializable("result");
				if (locationBean != null) {
					Logger.debug("map","locationBean=" + locationBean);
					locationBean.selected = true;
					inputFragment.setAddress("" + locationBean.address);
					// The bean's coordinates are boxed numbers unwrapped with doubleValue, so a
					// null one throws here.
					inputFragment.setLocation(new LatLng(locationBean.latitude.doubleValue(), locationBean.longitude.doubleValue()));
				}
			}
			if (requestCode == 3) {
				/** 输入的文字说明 */
				remark = data.getStringExtra("send");
				Logger.debug("map","文字需求" + remark);
				// Opening the panel right after the remark arrives lets it display that text in
				// mode 0.
				showSendPanel();// 底部赋值操作
			}
			if (requestCode == 5) {
				SelectCarInfo result = (SelectCarInfo) data
						.getSerializableExtra("result_key");
				Logger.debug("DiDiSendDemandActivity","车辆信息=" + result);
				// This is set before the null check, so even an empty result stops onResume from
				// restoring the profile's car.
				carPicked = true;
				if (result != null) {
					// Each name gets a trailing space, so "A", "B" and "C" display as "A B C ".
					String s1 = result.getBrandName() + " ";
					String s2 = result.getModelName() + " ";
					String s3 = result.getDetailName() + " ";
					brandId = result.getBrandId();
					modelId = result.getModelId();
					detailId = result.getDetailId();
					carTypeText.setText(""
							+ (s1 + s2 + s3));
					carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
					changeCarText.setText(""
							+ getString(R.string.didi_aroundbus_change2));
					hasCarInfo = true;
				} else {
					// Cleared ids are later posted as empty brandid, modelid and detailid values.
					brandId = "";
					modelId = "";
					detailId = "";
					carTypeText.setText(getString(R.string.didi_map_demand_addcar));
					carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
					changeCarText.setText(""
							+ getString(R.string.didi_aroundbus_change));
					hasCarInfo = false;
				}
			}
		}
		// super runs for every request and result code, including unhandled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Returns false without doing anything when no SD card path is available or the input
		// fragment is in text mode (0).
		if (XmppFileHelper.getSDCardPath() == null)
			return false;
		// 文字输入模式下不处理录音
		if (inputFragment.getInputMode() == 0) {
			return false;
		}
		boolean result = false;

		System.out.println("onTouch 按下" + inputFragment.getRecordButton().getVisibility());
		// The touch position is compared with the button's window position, strictly on every
		// side. With the button at (100, 800) and 200×80 in size, a press at (150, 830) starts
		// recording but one at (150, 800) does not.
		int[] inputFragmentLocation = new int[2];
		inputFragment.getRecordButton().getLocationInWindow(inputFragmentLocation);
		int btnRcY = inputFragmentLocation[1];
		int btnRcX = inputFragmentLocation[0];
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("onTouch 按下event.getY()：" + motionEvent.getY()
					+ "event.getX():" + motionEvent.getX());
			System.out.println("onTouch 按下btn_rc_Y：" + btnRcY + "btn_rc_X:"
					+ btnRcX);
			System.out.println("onTouch 按下bt_start.getHeight()："
					+ inputFragment.getRecordButton().getHeight() + "bt_start.getWidth():"
					+ inputFragment.getRecordButton().getWidth());
			if (motionEvent.getY() > btnRcY
					&& motionEvent.getX() > btnRcX
					&& motionEvent.getY() < btnRcY
							+ inputFragment.getRecordButton().getHeight()
					&& motionEvent.getX() < btnRcX
							+ inputFragment.getRecordButton().getWidth()) {

				audioRecordView.startRecording();
				isRecording = true;
				System.out.println("onTouch 开始录音");
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (isRecording) {
				System.out.println("onTouch 停止录音");
				audioRecordView.stopRecording(shouldSend);
				isRecording = false;
			}
		}
		// This runs after the ACTION_UP branch, so on lift isRecording is already false and
		// stopRecording used the shouldSend value left by the last move. With the button top at
		// 800, a finger at y 640 (under 650) shows the cancel UI and discards the recording, while
		// one at y 700 keeps it.
		if (isRecording) {
			// 手指移出按钮范围
			if (motionEvent.getY() < btnRcY-150) {
				shouldSend = false;
				audioRecordView.showCancelUi();
				System.out.println("onTouch 松开取消录音");
			} else {
				shouldSend = true;
				audioRecordView.showRecordingUi();
				System.out.println("onTouch 上滑取消录音");
			}
		}
		// The result always comes from the base handler; the recording logic never consumes the
		// event itself.
		result = super.onTouchEvent(motionEvent);
		return result;

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open send panel, deleting the recording and clearing remark and
		// voiceFile. Only when the panel is hidden does it leave the screen.
		if (sendLayout.getVisibility() == View.VISIBLE) {
			sendLayout.setVisibility(View.GONE);
			/** 没点确认需求 将录音录入的清除掉 */
			audioRecordView.deleteRecordFile();
			remark = "";
			voiceFile = "";
		} else {
			super.onBackPressed();
		}
	}
	

	final void submitDemand() {
		// The checks run in order. Not being logged in redirects to login, and a null or empty
		// serviceId does nothing. A zero latitude or longitude, an empty location, or both
		// voiceFile and remark being empty each show a toast instead of posting.
		if (LoginHelper.isLoggedIn()) {

			if (serviceId != null && !"".equals(serviceId)) {

				if (latitude != 0 && longitude != 0) {
					if (!"".equals(location) && location.length() != 0) {
						if (!"".equals(voiceFile) || !"".equals(remark)) {
							nearbyRequest = new ApiRequest(
									new SubmitCallback(this));
							Map<String, String> params = new HashMap<String, String>();
							params.put("sid", "" + serviceId);
							params.put("userid", ""
									+ ClientApplication.getInstance().getLoginInfo()
											.getUserId());
							params.put("city", "" + city);
							params.put("location", "" + location);
							params.put("longitude", "" + longitude);
							params.put("latitude", "" + latitude);

							// Only one content field is sent, chosen by input mode: 0 sends
							// remark, and any other mode sends voice.
							if (inputFragment.getInputMode() == 0) {
								params.put("remark", "" + remark);
							} else {
								params.put("voice", "" + voiceFile);
							}
							params.put("brandid", "" + brandId);
							params.put("modelid", "" + modelId);
							params.put("detailid", "" + detailId);
							nearbyRequest.setContext(this);
							// SubmitCallback handles the reply; this request object has replaced
							// nearbyRequest.
							nearbyRequest.post(params, true);
						} else {
							ToastUtil2.show(this,"您的录音内容或者需求描述内容为空，请检查", 0,
									ToastUtil2.ToastType.LOAD_NOIMG);
						}
					} else {
						ToastUtil2.show(this,"获取的地址为空,请检查", 0,ToastUtil2.ToastType.LOAD_NOIMG);
					}
				} else {
					ToastUtil2.show(this,"获取经纬度失败，请重新地位", 0,ToastUtil2.ToastType.LOAD_NOIMG);
				}
			}
		} else {
			LoginRedirect.toLogin(this);
		}

	}

	/**
	 * 加载播放录音时的动画图片
	 */
	private void loadAnimationDrawables() {
		// The three playback animation frames are loaded on the first call and reused afterwards.
		if (animationDrawables == null) {
			animationDrawables = new Drawable[3];
			animationDrawables[0] = this.getResources().getDrawable(
					R.drawable.new_sound);
			animationDrawables[1] = this.getResources().getDrawable(
					R.drawable.new_sound1);
			animationDrawables[2] = this.getResources().getDrawable(
					R.drawable.new_sound2);
		}
	}

	private void uploadRecording() {
		// Sends the temporary file name and the file path from the record view; UploadCallback
		// receives the outcome.
		uploadRequest = new ApiRequest(new UploadCallback(this));
		uploadRequest.setContext(this);
		uploadRequest
				.upload(this.audioRecordView.getTmpRecordFileName(), this.audioRecordView.getRecordFilePath(), true);
	}

	/**
	 * Every time the panel opens, the car info is taken from the login profile, replacing any ids
	 * set by the car picker. With no profile it shows the add-car prompt.
	 */
	final void showSendPanel() {// 录音完成后，弹出发送界面
		sendLayout.setVisibility(View.VISIBLE);
		/** 显示车型 */
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getBrandName());
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getModelName());
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getDetailName());
			// The prompt branch is taken only when all three names are empty strings, because a
			// null name is appended as the text "null".
			if (sb != null && !"".equals(sb.toString())) {
				carTypeText.setText(""
								+ sb);
				carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
				changeCarText.setText(""
						+ getString(R.string.didi_aroundbus_change2));
				Logger.debug("DiDiSendDemandActivity","车型："
						+ sb);
				brandId = ClientApplication.getInstance().getLoginInfo()
						.getBrandId();
				modelId = ClientApplication.getInstance().getLoginInfo()
						.getModelId();
				detailId = ClientApplication.getInstance().getLoginInfo()
						.getDetailId();
				hasCarInfo = true;
			} else {
				carTypeText.setText(getString(R.string.didi_map_demand_addcar));
				carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
				changeCarText.setText(""
						+ getString(R.string.didi_aroundbus_change));
				hasCarInfo = false;
			}

		} else {
			carTypeText.setText(getString(R.string.didi_map_demand_addcar));
			carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
			changeCarText.setText(""
					+ getString(R.string.didi_aroundbus_change));
			hasCarInfo = false;
		}
		// Mode 1 shows the recording as a playable item and mode 0 shows the remark text; any
		// other mode changes neither.
		if (inputFragment.getInputMode() == 1) {
			setupVoicePlayback(audioRecordView.getRecordFilePath());
			labelText.setText("录音 :");
			remarkText.setVisibility(View.GONE);
			recordPlayView.setVisibility(View.VISIBLE);
		}
		if (inputFragment.getInputMode() == 0) {
			labelText.setText("描述 :");
			remarkText.setText("" + remark);
			remarkText.setVisibility(View.VISIBLE);
			recordPlayView.setVisibility(View.GONE);
		}
		serviceText.setText("" + serviceName);

	}

	/**
	 * 发送界面 按钮的点击事件
	 */
	private void onSendAction(int id) {
		/** 发送按钮 */
		if (id == 0) {
			// Id 0 submits directly, id 1 uploads the recording first, and any other id does
			// nothing.
			submitDemand();
		}
		/** 发送录音 */
		if (id == 1) {
			uploadRecording();
		}
	}

	/**
	 * 播放录音
	 * 
	 * @param file
	 *            设置播放的地址
	 */
	private void setupVoicePlayback(String file) {
			// Clicks go to PlayClickListener, and the frames are loaded lazily before being handed
			// to the view.
			recordPlayView.setOnClickListener(new PlayClickListener(this));
			recordPlayView.setPlaySourceUrl(file);
			loadAnimationDrawables();
			recordPlayView.setAnimationDrawables(animationDrawables);
	}

	private void openDemandDetail(final RequestmentMsgBean msgPushbean) {
		// A ReportThread is started with the bean, then the detail screen opens with the message
		// id as "did". This activity then finishes, so Back does not return to the send form.
		new ReportThread(DiDiSendDemandActivity.this, msgPushbean).start();
		Intent intent = new Intent();
		intent.setClass(DiDiSendDemandActivity.this, OrderDemandDetail.class);
		intent.putExtra("did", msgPushbean.getMsgid());
		intent.putExtra("is_from_send_demand", true);
		startActivity(intent);
		finish();// 跳转结束关闭
	}

	/**
	 * 格式化 生成{@link RequestmentMsgBean}
	 * 
	 * @param result
	 */
	final RequestmentMsgBean parseDemandBean(String result,
			final String sid) {
		// The reply's "data" field becomes the message id. On a JSONException the result is null
		// if the exception comes before the bean exists, otherwise a partly filled bean. A
		// non-numeric sid throws NumberFormatException, which is not caught.
		JsonHelper json = null;
		RequestmentMsgBean msgPushbean = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			json = new JsonHelper(jsonObject);

			String msgid = json.getString("data");

			msgPushbean = new RequestmentMsgBean();
			msgPushbean.setMsgid(msgid);
			// Zero coordinates fall back to the application's last location info.
			if (latitude != 0 && longitude != 0) {
				msgPushbean.setLatitude("" + latitude);
				msgPushbean.setLongitude("" + longitude);
			} else {
				msgPushbean.setLatitude(""
						+ ClientApplication.getLocationInfo().getLatitude());
				msgPushbean.setLongitude(""
						+ ClientApplication.getLocationInfo().getLongitude());
			}
			
			if (inputFragment.getInputMode() == 0) {
				msgPushbean.setRemark("" + remark);
			} else {
				msgPushbean.setVoice("" + voiceFile);
			}
			msgPushbean.setMsgtime(RecordFileUtils.getCurrentTime());
			
			// CarServiceNames maps the numeric sid to a display name.
			msgPushbean.setServiceName(CarServiceNames.getServiceName(Integer.parseInt(sid)));
			msgPushbean.setSid(Integer.parseInt(sid));
			msgPushbean.setType(1);
			msgPushbean.setLocation(location);
			msgPushbean.setCartype(ClientApplication.getInstance().getLoginInfo().getBrandName()
					+ ClientApplication.getInstance().getLoginInfo().getModelName()
					+ ClientApplication.getInstance().getLoginInfo().getDetailName());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msgPushbean;
	}
	

	private void initCarTypes() {
		// Service "8" reads the "cartype" JSON array extra into CarHelpTypeBean entries (name,
		// sid, icon) and adopts the first entry's sid and name. An empty array makes get(0) throw
		// an IndexOutOfBoundsException, which the JSONException handler does not catch.
		if ("8".equals(serviceId)) {
			
			carTypeList = new ArrayList();
			try {
				JSONArray cartypeArr = new JSONArray(getIntent().getStringExtra("cartype"));
				for (int i = 0; i < cartypeArr.length(); i++) {
					JsonHelper itemJson = new JsonHelper(cartypeArr.getJSONObject(i));
					CarHelpTypeBean bean = new CarHelpTypeBean();
					itemJson.getString("name");
					bean.setName(itemJson.getString("name"));
					bean.setSid(itemJson.getString("sid"));
					bean.setIcon(itemJson.getString("icon"));
					carTypeList.add(bean);
				}
				serviceId = ((CarHelpTypeBean)carTypeList.get(0)).getSid();
				serviceName = ((CarHelpTypeBean)carTypeList.get(0)).getName();
				((TextView) findViewById(5)).setText(""
						+ serviceName);
				
				// This runs after serviceId is replaced, so NearbyMapFragment gets the first car
				// type's sid. On a JSONException the fragments are never created.
				initFragments();
				inputFragment.setCarTypes(carTypeList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			// Any other service keeps the sid that came with the intent.
			initFragments();
		}
	}
	
	/**
	 * 请求点赞接口
	 */
	public void likeDemand(final LinearLayout likeLayout, final View view) {
		
		  /** 参数：sid、userid、city、address、longitude经度、latitude纬度 */
        nearbyRequest = new ApiRequest(new LikeCallback(this, likeLayout, view));
        // The request goes through nearbyRequest with a LikeCallback that receives the layout and
        // view to update.
        nearbyRequest.setContext(this);
        Map<String, String> likeparams = new HashMap<String, String>();
        likeparams.put("sid", serviceId);
        if (LoginHelper.isLoggedIn())
            likeparams.put("userid", ClientApplication.getInstance()
                    .getUser().getUserId());
        likeparams.put("city", city);
        likeparams.put("address", location);
        likeparams.put("longitude", "" + longitude);
        likeparams.put("latitude", "" + latitude);
        Logger.debug("wzhb","赞一下接口"+likeparams);
        nearbyRequest.post(likeparams, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onActivityResult runs before onResume; once a car has been picked with code 5, the
		// profile car no longer replaces it here.
		showGuide();
		if (!carPicked) {
			refreshCarInfo();
		}
		
	}
	
	private void showGuide() {
		// When the stored count is below 1, as on a first visit with 0, GuideRunnable is scheduled
		// on view 4 after 1000 ms and "1" is written back as a string, so later resumes skip the
		// guide.
		PrefsHelper prefs = new PrefsHelper(this, "guide_setting");
		int count = prefs.getInt("guide_recommand_send");
		if (count < 1) {
			final View sendBtn = findViewById(4);
			sendBtn.postDelayed(new GuideRunnable(this, sendBtn), 1000);
			count++;
			prefs.putString("guide_recommand_send", String.valueOf(count));
		}
	}
	
	private void refreshCarInfo() {
		// Uses the same display logic as showSendPanel, except that with no login info nothing
		// changes, leaving the current text and ids as they are.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getBrandName());
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getModelName());
			sb.append("" + ClientApplication.getInstance().getLoginInfo().getDetailName());
			if (sb != null && !"".equals(sb.toString())) {
				carTypeText.setText(""
								+ sb);
				carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
				changeCarText.setText(""
						+ getString(R.string.didi_aroundbus_change2));
				Logger.debug("DiDiSendDemandActivity","车型："
						+ sb);
				brandId = ClientApplication.getInstance().getLoginInfo()
						.getBrandId();
				modelId = ClientApplication.getInstance().getLoginInfo()
						.getModelId();
				detailId = ClientApplication.getInstance().getLoginInfo()
						.getDetailId();
				hasCarInfo = true;
			} else {
				carTypeText.setText(getString(R.string.didi_map_demand_addcar));
				carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
				changeCarText.setText(""
						+ getString(R.string.didi_aroundbus_change));
				hasCarInfo = false;
			}

		} 
	}
	
}
