/*
 * Runs the around-business request screen on top of DiDiAround: the user picks an address, a help
 * type and a car model, records a voice note or writes a text remark, then publishes a request.
 * initView builds the title bar and looks up the views, initData fills the car model from the
 * login info, and initEvent wires the listeners. onActivityResult takes results from the address
 * picker, the car chooser and the text editor, and each one updates shared fields such as lastLat,
 * lastLon, mid, mRemarkStr and the brand, model and detail ids. After a recording or a text
 * remark, the ll_send panel appears, and the title button, the back key or hideSendLL close it
 * again and discard the remark. publish checks its inputs, builds a parameter map from these
 * fields and hands it to the inherited publish overload.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.OneBtnRemarkAnimationDialog;
import com.qualarel.didi.client.notice.OneBtnRmDialogFactoryBuilder;
import com.qualarel.didi.client.personal.CarManagement;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;
import com.qualarel.didi.client.view.CarHelpTypeSelectLinelayout;
import com.qualarel.didi.client.view.CarHelpTypeSelectLinelayout.SelectCallback;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiDiAroundBusiness extends DiDiAround implements OnClickListener {

	/**
	 * Request code checked first in onActivityResult; a matching OK result takes no action there.
	 */
	private int orderquestCode = 0x00000000;

	/**
	 * Used to start DiDiAroundServiceLocation; its value (2) must stay different from
	 * orderquestCode (0), CHOOSE_CAR_TYPE (5) and 0x0d05, because onActivityResult branches on
	 * these codes by equality.
	 */
	private int addressrequestCode = 0x0000002;

	private static final String TAG = "DiDiAroundBusiness";
	private static final int CHOOSE_CAR_TYPE = 5;

	TextView mTopAddrText;

	/**
	 * Becomes true once an address has been picked; from then on setCenterPoint keeps the map
	 * centred on lastLat/lastLon instead of the inherited behaviour.
	 */
	boolean mfromAddressAdd = false;
	private ImageButton mTopRightTitleBtn; // 切换按钮
	private RelativeLayout mBottomLayout; // 底部文字虚拟按钮点击后布局
	private LinearLayout mTopAddrLayout; // 选择地址布局
	private LinearLayout mBottomEditLayout; // 点击编辑后布局
	private LinearLayout mBottomRecordLinearLayout; // 长按录音布局
	private ImageView mBottomLeftExchangeBtn; // 底部文字虚拟转换录音按钮
	private Button btn_didi_send;
	private LinearLayout linearlayout_bottom;

	/**
	 * Full address text sent as "location" by publish, which refuses to send while it is empty;
	 * set by setlocationAddress or the address picker and reset by recover.
	 */
	String locationNameStr = "";

	/**
	 * Set true after a recording or an address pick; isNeedReloadAroundBusiness reads it and
	 * clears it again.
	 */
	boolean mHasRemark = false;

	private LinearLayout ll_send;
	private RecordPlayBackView rpb;
	private TextView tv_remark;
	private TextView tv_record;
	private TextView tv_service_type;
	private TextView tv_bg;
	private TextView tv_car_type_xiangxi;
	private TextView tv_change_cartype;
	private CarHelpTypeSelectLinelayout carhelpll;
	private TextView carhelp_type;

	@Override
	public void initView() {

		setContentView(R.layout.didi_aroundbusiness);
		mHasRemark = false;

		// Title back click behaves like the back key: while the send panel is visible it discards
		// the text remark and the recording and shows the right button again; otherwise it closes
		// the screen.
		CommonTitleBar.addTitle(this, new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (ll_send.getVisibility() == View.VISIBLE) {
					isShowSendLL(false);
					mRemarkStr = "";
					stopPlayRecord();
					deleteRecordFile();
					mTopRightTitleBtn.setVisibility(View.VISIBLE);
				} else {
					finish();
				}
			}
		}, sname, R.drawable.top_list_btn_selector, null, false);

		findView();
	}

	@Override
	public void initData() {
		Debug.d(TAG, "logininfo:" + ClientApplication.getApplication().getLoginInfo());
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			// Each part gets a trailing space, so brand "A", model "B" and detail "C" display as
			// "A B C "; the send button later copies this text into currCarType.
			StringBuilder sb = new StringBuilder();
			sb.append(ClientApplication.getApplication().getLoginInfo().getBrandName() + " ");
			sb.append(ClientApplication.getApplication().getLoginInfo().getModelName() + " ");
			sb.append(ClientApplication.getApplication().getLoginInfo().getDetailName() + " ");
			tv_car_type_xiangxi.setText(sb + "");
			Debug.d(TAG, "车型：" + sb);
			// The ids are copied here so that publish sends the logged-in car even if the user
			// never opens the car chooser.
			brandid = ClientApplication.getApplication().getLoginInfo().getBrandId();
			modelid = ClientApplication.getApplication().getLoginInfo().getModelId();
			detailid = ClientApplication.getApplication().getLoginInfo().getDetailId();
		} else {
			tv_car_type_xiangxi.setText("");
		}
	}

	private void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public void initEvent() {
		mBottomLeftExchangeBtn.setOnClickListener(this);
		mTopAddrLayout.setOnClickListener(this);
		mBottomEditLayout.setOnClickListener(this);
		btn_didi_send.setOnClickListener(this);
		tv_change_cartype.setOnClickListener(this);
		// Consumes every touch so taps on the send panel do not reach the map views beneath it.
		ll_send.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Choosing a help type stores its sid for publish and edit, recentres the overlay on the
		// last coordinates and reloads with a loading dialog; the name is shown later in
		// carhelp_type after a recording.
		carhelpll.addSelectListener(new SelectCallback() {
			@Override
			public void onSelect(CarHelpTypeBean bean) {
				Debug.d("tester","----"+bean.getSid());
				setSid(bean.getSid());
				mapFragment.centerLatiude = lastLat + "";
				mapFragment.centerLongtiude = lastLon + "";
				mapFragment.addLocationCenterOvelay(true, true, lastLat + "", lastLon + "");
				currCardHelpTeyp = bean.getName();
				showLoadDialog();
				getNearBusinesses(lastLat, lastLon, false);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Debug.d(TAG, "onPause is run");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Debug.d(TAG, "onStop is run");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Debug.d(TAG, "onDestroy is run");
		// Map locate, POI search and geocode helpers are released first, then recover drops the
		// view references.
		BaiduMapUtilByRacer.stopAndDestroyLocate();
		BaiduMapUtilByRacer.destroyPoiSearch();
		BaiduMapUtilByRacer.destroyGeoCode();
		recover();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled (repeat count 0); closing the send panel consumes the
		// key so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_send.getVisibility() == View.VISIBLE) {
				isShowSendLL(false);
				mRemarkStr = "";
				stopPlayRecord();
				deleteRecordFile();
				mTopRightTitleBtn.setVisibility(View.VISIBLE);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏地址选择布局
	 */
	private void hideTopAddrLayout() {
		if (mTopAddrLayout != null) {
			// One animation instance is applied to both layouts so they slide out together.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fg_left_out);
			mTopAddrLayout.setAnimation(anim);
			mTopAddrLayout.startAnimation(anim);
			mTopAddrLayout.setVisibility(View.GONE);

			linearlayout_bottom.setAnimation(anim);
			linearlayout_bottom.startAnimation(anim);
			linearlayout_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示地址选择布局
	 */
	private void showTopAddrLayout() {
		if (mTopAddrLayout != null) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fg_left_in);
			mTopAddrLayout.setAnimation(anim);
			mTopAddrLayout.startAnimation(anim);
			mTopAddrLayout.setVisibility(View.VISIBLE);

			linearlayout_bottom.setAnimation(anim);
			linearlayout_bottom.startAnimation(anim);
			linearlayout_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Debug.d("around", "onActivityResult requestcode:" + requestCode);
		// Address and car-type results are used only on RESULT_OK; the text-editor result below is
		// checked separately with its own result code.
		if (resultCode == RESULT_OK) {
			if (requestCode == orderquestCode) {

			} else if (requestCode == addressrequestCode) {
				// Assumes data and its extras are present whenever the address picker returns
				// RESULT_OK.
				LocationBean locationBean = (LocationBean) data.getExtras().getSerializable("result");

				if (locationBean != null) {
					lastLat = locationBean.getLatitude();
					lastLon = locationBean.getLongitude();
					city = locationBean.getCity();
					mapFragment.centerLatiude = lastLat + "";
					mapFragment.centerLongtiude = lastLon + "";
					// The full text is kept in locationNameStr for publish, and only the copy
					// passed through getReadyString with 20 is shown in the label.
					String lc = locationBean.getAddStr() + locationBean.getLocName();
					locationNameStr = lc;
					lc = StringHelpUtil.getReadyString(lc, 20);
					mTopAddrText.setText(lc);
					// Clearing mid makes publish send an empty mid, and state 2 makes
					// isOneToOneDemand return true until the map state changes.
					mid = "";
					mapFragment.removeAlllastNearBusinessCount();
					mapFragment.state = 2;
					mfromAddressAdd = true;
					mHasRemark = true;
					mapFragment.IS_RE_CLICK = false;
					mapFragment.locationName = locationBean.getLocName();
					showLoadDialog();
					getNearBusinesses(lastLat, lastLon, false);

				}
			}

			// A separate if rather than else-if; this is sound only because the request codes are
			// distinct.
			if (requestCode == CHOOSE_CAR_TYPE) {
				SelectCarInfo info = (SelectCarInfo) data.getSerializableExtra("result_key");
				if (info != null) {
					String s1 = info.getBrandName() + " ";
					String s2 = info.getModelName() + " ";
					String s3 = info.getDetailName() + " ";
					brandid = info.getBrandId();
					modelid = info.getModelId();
					detailid = info.getDetailId();
					tv_car_type_xiangxi.setText(s1 + s2 + s3 + "");
				}
			}
		}
		// Outside the RESULT_OK check; it pairs with the editor started with 0x0d05 in onClick and
		// switches the send panel to the text remark, hiding the playback view.
		if (requestCode == 0x0d05 && resultCode == 0x1a0a) {

			String sendTxt = data.getStringExtra("send");
			Log.i("DiDiAroundBusiness", "sendTxt=" + sendTxt);
			mRemarkStr = sendTxt;
			isShowSendLL(true);
			tv_remark.setText(mRemarkStr);
			tv_remark.setVisibility(View.VISIBLE);
			rpb.setVisibility(View.GONE);
			tv_record.setText("描述 ：");
			tv_service_type.setText(sname + "");
			mTopRightTitleBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void setlocationAddress(String locationAddr) {
		super.setlocationAddress(locationAddr);
		locationNameStr = locationAddr;
		mTopAddrText.setText("当前位置");
	}

	@Override
	public void setCenterPoint() {

		// After an address pick, the marker stays on the chosen point rather than being moved by
		// the inherited centring.
		if (mfromAddressAdd) {

			mapFragment.addLocationCenterOvelay(true, true, lastLat + "", lastLon + "");

		} else {
			super.setCenterPoint();
		}
	}

	@Override
	protected FrameLayout getContainerView() {

		return (FrameLayout) findViewById(R.id.frame_aroundbusiness_record);

	}

	@Override
	protected View getRecordBtnView() {

		return mBottomRecordLinearLayout;

	}

	@Override
	public boolean isDebugEnabled() {

		return true;
	}

	@Override
	protected void onRecordFinished() {
		// A null, empty or literal "null" path means nothing was recorded, so the panel stays
		// hidden.
		String recordPath = getRecordFilePath();
		if (recordPath == null || "".equals(recordPath) || "null".equals(recordPath)) {
			return;
		}
		mHasRemark = true;
		mTopRightTitleBtn.setVisibility(View.GONE);
		mapFragment.states = 1;
		// The overlay is redrawn at the last coordinates with the recording path attached, before
		// playback is prepared and the panel shows the "录音 :" label.
		mapFragment.addLocationCenterOvelay(false, true, lastLat + "", lastLon + "", getRecordFilePath());
		mapFragment.isclick = false;
		initRecord();
		tv_record.setText("录音 :");
		tv_remark.setVisibility(View.GONE);
		rpb.setVisibility(View.VISIBLE);
		tv_service_type.setText(sname + "");
		carhelp_type.setText(currCardHelpTeyp + "");
		isShowSendLL(true);
	}

	@Override
	protected boolean isOneToOneDemand() {

		// True only while the map state is 2, which the address picker sets.
		return mapFragment.state == 2;

	}

	@Override
	protected String getMid() {

		return this.mid;
	}

	@Override
	protected ImageView getRightBtn() {

		return mTopRightTitleBtn;
	}

	@Override
	protected void onLoadNetworkFinish(boolean succ, Object obj, boolean needrefreshCenterPoint, boolean isVip) {

		super.onLoadNetworkFinish(succ, obj, needrefreshCenterPoint, isVip);
	}

	@Override
	protected void onRightBtnClick() {

		super.onRightBtnClick();

		// Index 0 shows the bottom layout and index 1 hides it; any other index leaves it
		// unchanged.
		if (selectionFragmentIndex == 0) {

			mBottomLayout.setVisibility(View.VISIBLE);

		} else if (selectionFragmentIndex == 1) {
			mBottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLocationTimeOut() {

		showToast(this, getString(R.string.around_map_location_failuer_timeout), Toast.LENGTH_SHORT);
	}

	@Override
	protected void handleMyMessage(Message msg) {

	}

	@Override
	public void onClick(View view) {

		// Every click is gated on connectivity; with no network only the toast appears and none of
		// the cases run.
		if (!XmppNetworkHelper.isConnectingToInternet(getApplicationContext())) {
			showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			switch (view.getId()) {

				case R.id.linear_address_didi: {
					Intent intent = new Intent(getApplicationContext(), DiDiAroundServiceLocation.class);
					intent.putExtra("city", city);
					intent.putExtra("latitude", lastLat);
					intent.putExtra("longitude", lastLon);
					intent.putExtra("location", mTopAddrText.getText().toString());
					startActivityForResult(intent, addressrequestCode);
				}
					break;
				case R.id.imgbutton_buttom_left:
					// isDefault starts false, so the first tap switches to the record layout with
					// the edit icon; the next tap switches back to the edit layout.
					if (isDefault) {
						mBottomLeftExchangeBtn.setBackgroundResource(R.drawable.selector_onekey_edit);
						mBottomEditLayout.setVisibility(View.GONE);
						mBottomRecordLinearLayout.setVisibility(View.VISIBLE);
						isDefault = false;
					} else {
						mBottomLeftExchangeBtn.setBackgroundResource(R.drawable.selector_onekey_radio);
						mBottomEditLayout.setVisibility(View.VISIBLE);
						mBottomRecordLinearLayout.setVisibility(View.GONE);
						isDefault = true;
					}
					break;
				case R.id.linear_edit:
					// The current sid goes to the editor, whose text comes back through request
					// code 0x0d05.
					Intent intentEdit = new Intent(DiDiAroundBusiness.this, DiDiTextEditActivity.class);
					intentEdit.putExtra("sid", sid);
					Debug.d(TAG, "sid=" + sid);
					startActivityForResult(intentEdit, 0x0d05);
					break;
				case R.id.tv_change_cartype: {
					Intent intent = new Intent();
					intent.setClass(this, CarManagement.class);
					startActivityForResult(intent, CHOOSE_CAR_TYPE);
					Debug.d(TAG, "改变车型");
				}
					break;
				case R.id.btn_didi_send:
					// The displayed car text is captured just before publishing.
					currCarType = tv_car_type_xiangxi.getText().toString();
					publish();
					break;

				default:
					break;
			}
		}

	}

	/**
	 * Toggle for the bottom input mode: true means the edit layout is shown, false means the
	 * record layout.
	 */
	private boolean isDefault = false;
	private void findView() {
		// title bar views are looked up by fixed ids
		mTopRightTitleBtn = (ImageButton) this.findViewById(3);
		((TextView) this.findViewById(1)).setTextColor(this.getResources().getColor(R.color.black));
		mBottomRecordLinearLayout = (LinearLayout) this.findViewById(R.id.linear_radios);
		mTopAddrText = (TextView) this.findViewById(R.id.newaround_address);
		mTopAddrLayout = (LinearLayout) this.findViewById(R.id.linear_address_didi);
		mBottomLayout = (RelativeLayout) this.findViewById(R.id.linear_radio);
		mBottomLeftExchangeBtn = (ImageView) this.findViewById(R.id.imgbutton_buttom_left);
		mBottomEditLayout = (LinearLayout) this.findViewById(R.id.linear_edit);
		linearlayout_bottom = (LinearLayout) this.findViewById(R.id.linearlayout_bottom);
		btn_didi_send = (Button) this.findViewById(R.id.btn_didi_send);
		rpb = (RecordPlayBackView) this.findViewById(R.id.record_ui);
		tv_remark = (TextView) this.findViewById(R.id.tv_remark);
		ll_send = (LinearLayout) this.findViewById(R.id.ll_send);
		tv_record = (TextView) this.findViewById(R.id.tv_record);
		tv_service_type = (TextView) this.findViewById(R.id.tv_service_type);
		tv_car_type_xiangxi = (TextView) this.findViewById(R.id.tv_car_type_xiangxi);
		tv_change_cartype = (TextView) this.findViewById(R.id.tv_change_cartype);
		carhelp_type = (TextView) this.findViewById(R.id.carhelp_type);
		carhelpll = (CarHelpTypeSelectLinelayout) this.findViewById(R.id.carhlpe_ll);
		tv_bg = (TextView) this.findViewById(R.id.tv_bg);
		// Help-type items are added only when isCarHelp is set.
		if (isCarHelp) {
			carhelpll.addItems((ArrayList) carHelpTypeList);
		}

		tv_bg.setBackgroundColor(getResources().getColor(R.color.black));
		// Alpha 100 + 5 = 105 out of 255 makes the black background about 41% opaque.
		tv_bg.getBackground().setAlpha(100 + 5);
	}

	private void isShowSendLL(final boolean isShow) {
		// Posted to the UI thread so callers on other threads can toggle the panel.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					ll_send.setVisibility(View.VISIBLE);
				} else {
					ll_send.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Frames for the playback animation; loaded lazily and reused for later recordings.
	 */
	private Drawable[] playDrawables = null;

	private void initRecord() {
		// Tapping the playback view toggles between stop and start; the listener and the source
		// path are reset on every finished recording.
		rpb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rpb.isPlaying()) {
					rpb.stop();
				} else {
					rpb.start();
				}
			}
		});

		rpb.setPlaySourceUrl(getRecordFilePath());
		initVoicePlayResouce();
		rpb.setAnimationDrawables(playDrawables);
	}

	private void initVoicePlayResouce() {
		if (playDrawables == null) { // 仅加载一次
			playDrawables = new Drawable[4];
			playDrawables[0] = getResources().getDrawable(R.drawable.requirement_voice_1);
			playDrawables[1] = getResources().getDrawable(R.drawable.requirement_voice_2);
			playDrawables[2] = getResources().getDrawable(R.drawable.requirement_voice_3);
			playDrawables[3] = getResources().getDrawable(R.drawable.requirement_voice_4);
		}
	}

	private void filterSpreadSpinSelected(int position) {
		// 空方法
	}

	private void showBottomRecordLayout() {
		mBottomLayout.setVisibility(View.VISIBLE);
	}

	private void showBottomSendLayout() {
		mBottomLayout.setVisibility(View.GONE);
	}

	private void showRemarkDialog() {
		// The left button reads the edited text into mRemarkStr, hides the keyboard and queues
		// publish on myhandler instead of calling it directly.
		DialogFactoryBuilder factoryBuilder = new OneBtnRmDialogFactoryBuilder();
		OneBtnRemarkAnimationDialog dialog = (OneBtnRemarkAnimationDialog) factoryBuilder.build(this);
		dialog.setRemarkText(mRemarkStr);
		dialog.setLeftListener(new AnimationDialogClickListener() {

			@Override
			public void onAnimationDialogClick(Object obj) {
				EditText edit = (EditText) obj;
				hideKeyboard(edit);
				mRemarkStr = edit.getEditableText().toString();
				myhandler.post(new Runnable() {
					@Override
					public void run() {
						publish();
					}
				});
			}
		});
		dialog.show();
	}

	private boolean isNeedReloadAroundBusiness() {
		// Returns true at most once per set flag: for example, with mHasRemark true and map state
		// 1, it returns true and clears the flag, so the next call returns false; with state 2 the
		// flag stays set.
		boolean need = false;
		if (mHasRemark) {
			if (mapFragment.state != 2) {
				mHasRemark = false;
				need = !need;
			}
		}
		return need;
	}

	// 添加一对一的商家
	private void addOneToOneMerchat(DiDiAroundMerchantBean merchant) {

		// A null merchant is ignored; otherwise the single merchant is loaded and the load is
		// marked finished.
		if (merchant != null) {
			loadSingleBusinesser(merchant);
			loadBusinesserFinish();
		}
	}

	private void publish() {
		// Checks run in this order: login, sid, coordinates, address; a missing sid returns
		// without any message.
		if (!LoginJudge.hasLogined()) {
			JumpUtil.callLoginUi(this);
		} else {

			if (sid == null || "".equals(sid)) {
				return;
			}
			// A coordinate exactly equal to 0 counts as a failed location.
			if (lastLon == 0 || lastLat == 0) {
				showToast(this, "获取经纬度失败，请重新地位", Toast.LENGTH_SHORT);
				return;
			}
			if ("".equals(locationNameStr) || locationNameStr.length() == 0) {
				showToast(this, "获取的地址为空,请检查", Toast.LENGTH_SHORT);
				return;
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", sid);
			params.put("userid", ClientApplication.getApplication().getLoginInfo().getUserId());
			params.put("remark", mRemarkStr);
			params.put("labelid", slabelid);
			params.put("city", city);
			params.put("location", locationNameStr);
			params.put("longitude", lastLon + "");
			params.put("latitude", lastLat + "");
			params.put("brandid", brandid);
			params.put("modelid", modelid);
			params.put("detailid", detailid);
			// A null, empty or literal "null" mid is normalised to an empty string before it is
			// sent.
			if (mid == null || "".equals(mid) || "null".equals(mid)) {
				mid = "";
				params.put("mid", mid);
			} else {
				params.put("mid", mid);
			}
			// Publishing stops only when the record path and the remark are both empty strings.
			if ("".equals(getRecordFilePath()) && "".equals(mRemarkStr)) {
				Toast.makeText(this, "您的录音内容或者需求描述内容为空，请检查", 1).show();
				return;
			}

			getMid();
			Log.i(TAG, "---1---params-" + params.toString());
			// Hands the assembled parameters to the inherited three-argument publish.
			publish(true, params, true);
		}

	}

	private void recover() {
		// Releases the cached data list and view references and resets the flags; the views are
		// unusable after this call, so it runs from onDestroy.
		if (data != null) {
			data.clear();
			data = null;
		}
		if (mBottomLeftExchangeBtn != null) {
			mBottomLeftExchangeBtn.setImageBitmap(null);
			mBottomLeftExchangeBtn.setImageResource(0);
			mBottomLeftExchangeBtn = null;
		}
		if (mBottomLayout != null) {
			mBottomLayout.setBackgroundResource(0);
			mBottomLayout.setBackgroundDrawable(null);
			mBottomLayout = null;
		}

		if (mBottomLeftExchangeBtn != null) {
			mBottomLeftExchangeBtn.setImageBitmap(null);
			mBottomLeftExchangeBtn.setBackgroundResource(0);
			mBottomLeftExchangeBtn.setImageResource(0);
			mBottomLeftExchangeBtn = null;
		}
		if (mBottomRecordLinearLayout != null) {
			mBottomRecordLinearLayout.removeAllViews();
			mBottomRecordLinearLayout = null;
		}

		mTopAddrText = null;

		mTopAddrLayout = null;
		mHasRemark = false;

		locationNameStr = "";

		System.gc();
	}

	@Override
	protected void hideAndShowTopAddr(int i) {
		// 0 hides the address and bottom layouts and the send panel, and 1 shows the layouts again
		// without reopening the panel; other values do nothing.
		if (i == 0) {
			hideTopAddrLayout();
			isShowSendLL(false);
		}
		if (i == 1) {
			showTopAddrLayout();
		}
	}

	@Override
	protected void hideSendLL() {
		// Discards the remark and the recording like the back path, but leaves the right title
		// button as it is.
		mRemarkStr = "";
		stopPlayRecord();
		deleteRecordFile();
		isShowSendLL(false);
	}

	@Override
	protected void hideCarHelpTypeLayout(boolean isNoListModel) {
		// True hides the help-type selector and false shows it.
		if (isNoListModel) {
			carhelpll.setVisibility(View.GONE);
		} else {
			carhelpll.setVisibility(View.VISIBLE);
		}
	}
}
