/*
 * A screen for booking a driving-practice request. The sid extra picks the mode: "38" gives one
 * title and parameter set, any other value gives the other, and "40" also changes the layout.
 * initView reads sid, starts the price and course-type requests, copies the app's current location
 * and binds the views. The location can later be replaced through the picker result in
 * onActivityResult. submitDemand validates the input, checks the city against cityList and sends
 * the request. buildMessage and praise read the same fields. remark, gearsType, subjectType,
 * demandTime, budget and cityList are package-private, and apart from subjectType in initView this
 * class only reads them.
 */
package com.qualarel.didi.client.didi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.CarServiceNames;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.demand.DemandRequest;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.util.ConfirmDialogs;
import com.qualarel.didi.client.util.LoginRedirect;
import com.qualarel.didi.client.util.RecordFileUtils;
import com.qualarel.didi.client.util.TextLengthUtil;
import com.qualarel.didi.client.view.DemandTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyCarActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout locationLayout, timeLayout;
	private TextView locationView, demandTimeView;
	TextView costView;
	private RadioGroup timeGroup, subjectGroup, typeGroup;
	/** 自驾带车 **/
	private RadioButton selfDriveButton;
	/** 不带车 **/
	private RadioButton coachButton;
	private ApiRequest submitTask, praiseTask;
	private LinearLayout subjectLayout;
	private TextView typeTagView;
	private Button sendButton;
	private ImageView helpIcon;
	ArrayList cityList;
	/**
	 * remark is sent as "duration". demandTime starts empty, and submitDemand refuses to send
	 * until it is set.
	 */
	String remark = "2", gearsType = "1", subjectType = "2", demandTime = "";
	// 地址，定位所得
	private String location = "", city = "";
	/**
	 * A value of exactly 0.0 counts as "no coordinates", and submitDemand rejects it for either
	 * axis.
	 */
	private double latitude = 0.0, longitude = 0.0;
	/**
	 * Links the location picker launched in onClick to its result in onActivityResult.
	 */
	private int requestCode = 2;
	private DemandRequest demandRequest;
	String sid = "";
	// 时间选择对话框
	AlertDialog timeDialog;
	String budget = "0";
	DemandTimeDialog timeSelector = new DemandTimeDialog(this, null);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_studycar);
		sid = getIntent().getStringExtra("sid");
		Logger.log("DiDiStudyCarActivity", "sid=" + sid);
		// "38".equals(sid) is null-safe, so a missing sid ends up with subjectType "1".
		if ("38".equals(sid)) {
			subjectType = "2";
		} else {
			subjectType = "1";
		}

		TitleBarHelper.initTitleBarWithIcon(this, "38".equals(sid) ? getResources().getString(
				R.string.stucar) : getResources().getString(R.string.stucar_1),
				new StudyCarLeftClickListener(this), R.drawable.top_studycar_btn_jifei_selector,
				new StudyCarRightClickListener(this));

		// Both requests branch on sid, so sid must be read above first. The price request uses the
		// remark, gearsType and subjectType values as they stand now.
		requestCourseInfo(remark, gearsType, subjectType);
		requestCourseTypes();

		// Address, coordinates and city start as a copy of the application's location, and only
		// onActivityResult replaces them.
		location = ClientApplication.getInstance().getLocation().getAddress();
		latitude = ClientApplication.getInstance().getLocation().getLatitude();
		longitude = ClientApplication.getInstance().getLocation().getLongitude();
		city = ClientApplication.getInstance().getLocation().getCity();

		locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		timeLayout = (RelativeLayout) findViewById(R.id.rl_timeselect);

		locationView = (TextView) findViewById(R.id.tv_location);
		demandTimeView = (TextView) findViewById(R.id.tv_demandTime);

		timeGroup = (RadioGroup) findViewById(R.id.rg_timeselect);
		subjectGroup = (RadioGroup) findViewById(R.id.rg_subject_select);

		// 车辆类型，自驾带车和不带车
		typeGroup = (RadioGroup) findViewById(R.id.rg_typeselect);
		selfDriveButton = (RadioButton) findViewById(R.id.type1);
		coachButton = (RadioButton) findViewById(R.id.type2);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_kemu);
		typeTagView = (TextView) findViewById(R.id.tv_type_tag);

		sendButton = (Button) findViewById(R.id.send);
		// 费用花销
		costView = (TextView) findViewById(R.id.tv_cost);
		// 说明
		helpIcon = (ImageView) findViewById(R.id.iv_help);
		// 定位地址
		locationView.setText("" + location);

		// Runs after the findViewById calls, because it changes those views.
		applyCourseStyle();
	}

	/**
	 * Only for sid "40": hides the subject section, relabels both type buttons and sets their left
	 * icons. Every other sid keeps the layout unchanged.
	 */
	private void applyCourseStyle() {
		if ("40".equals(sid)) {
			// 隐藏科目
			subjectLayout.setVisibility(View.GONE);
			selfDriveButton.setText("" + getString(R.string.stucar_type2_1));
			coachButton.setText("" + getString(R.string.stucar_type3_1));

			typeTagView.setText("" + getString(R.string.stucar_type_1));
			Drawable paifang = getResources().getDrawable(
					R.drawable.peijiafangshi_ico);
			// setCompoundDrawables draws each drawable with its own bounds, so without setBounds
			// the icon would have zero size.
			paifang.setBounds(0, 0, paifang.getMinimumWidth(),
					paifang.getMinimumHeight());

			typeTagView.setCompoundDrawables(paifang, null, null, null);

			// 设置按钮的drawableLeft
			Drawable top1 = getResources().getDrawable(
					R.drawable.selector_zijidaiche);
			top1.setBounds(0, 0, top1.getMinimumWidth(),
					top1.getMinimumHeight());
			selfDriveButton.setCompoundDrawables(top1, null, null, null);

			Drawable top2 = getResources().getDrawable(
					R.drawable.selector_budaiche);
			top2.setBounds(0, 0, top2.getMinimumWidth(),
					top2.getMinimumHeight());
			coachButton.setCompoundDrawables(top2, null, null, null);

		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		locationLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		helpIcon.setOnClickListener(this);

		timeGroup.setOnCheckedChangeListener(new StudyCarDurationChangeListener(this));
		subjectGroup.setOnCheckedChangeListener(new StudyCarSubjectChangeListener(this));
		typeGroup.setOnCheckedChangeListener(new StudyCarTypeChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择上门时间
		case R.id.rl_timeselect:

			// The first tap builds the dialog, bound to demandTimeView and the time listener.
			// Later taps call show only when the dialog is not already showing.
			if (timeDialog == null) {
				timeDialog = timeSelector.createDialog(demandTimeView,
						new StudyCarTimeSelectListener(this));
			} else if (!timeDialog.isShowing()) {
				timeDialog.show();
			}
			break;
		// 自驾和不带车说明
		case R.id.iv_help:
			showTypeExplainPopup(helpIcon);
			break;
		// 地址定位
		case R.id.rl_location:
			// Sends the current city and coordinates to the picker. The chosen place comes back
			// through onActivityResult under requestCode.
			Intent locationIntent = new Intent(getApplicationContext(),
					DiDiAroundServiceLocation.class);
			locationIntent.putExtra("city", city);
			locationIntent.putExtra("latitude", latitude);
			locationIntent.putExtra("longitude", longitude);
			startActivityForResult(locationIntent, requestCode);
			break;
		case R.id.send:
			submitDemand();
			break;
		default:
			break;
		}
	}

	// 显示自驾和不带车说明
	private void showTypeExplainPopup(View anchor) {
		// Builds a new wrap-content popup on each tap and shows it 8 pixels below the help icon.
		PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		// 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 设置布局文件
		popupWindow.setContentView(View.inflate(this,
				R.layout.popup_stucar_type_explain, null));
		popupWindow.showAsDropDown(anchor, 0, 8);
	}

	// 请求驾校模式下的课程价格
	private void requestCourseInfo(String duration, String gearsType,
			String subject) {
		// requestCourseTypes runs right after this in initView and overwrites this field, so it
		// ends up holding the course-type request.
		demandRequest = new DemandRequest(new StudyCarCourseInfoListener(this));
		demandRequest.setActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		// 加入用户登录ID
		if (LoginHelper.isLoggedIn()) {
			params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		if ("38".equals(sid)) {
			params.put("duration", duration);
			params.put("gears_type", gearsType);
			params.put("subject", subject);
			params.put("type", "1");
		} else {
			params.put("duration", duration);
			params.put("gears_type", subject);
			params.put("type", "2");
		}
		params.put("cityname", ClientApplication.getLocationInfo().getCity());
		Logger.log("DiDiStudyCarActivity", "params=" + params);
		demandRequest.requestStudyCarPrice(params, false);
	}

	private void requestCourseTypes() {
		demandRequest = new DemandRequest(new StudyCarCourseTypesListener(this));
		Map<String, String> params = new HashMap<String, String>();
		// Uses the same mode mapping as the price request: "1" for sid "38", "2" otherwise.
		params.put("type", "38".equals(sid) ? "1" : "2");
		demandRequest.requestStudyCarInfo(params, false);
	}

	/**
	 * Checks run in this order: login (redirects when logged out), then sid (returns silently),
	 * then zero coordinates, then empty address or time, then city support. Only when all pass is
	 * the request sent.
	 */
	private void submitDemand() {
		if (!LoginHelper.isLoggedIn()) {
			LoginRedirect.toLogin(this);
			return;
		}
		// 验证是否选择服务类型
		if (sid == null || "".equals(sid)) {
			return;
		} else if (longitude == 0d || latitude == 0d) {
			showToast(this, "\u83b7\u53d6\u7ecf\u7eac\u5ea6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5730\u4f4d", 0);
			return;
		} else if ("".equals(location) || location.length() == 0 || "".equals(demandTime) || demandTime == null) {
			if (location.length() == 0) {
				showToast(this, "\u83b7\u53d6\u7684\u5730\u5740\u4e3a\u7a7a,\u8bf7\u68c0\u67e5", 0);
			} else {		
				showToast(this, "\u8bf7\u9009\u62e9\u9884\u7ea6\u65f6\u95f4", 0);
			}
		} else {
			Logger.log("DiDiStudyCarActivity", "city=" + city);

			// 判断是否支持此城市的服务
			if (!this.isCitySupported(city)) {
				ConfirmDialogs.create(this,new StudyCarUnsupportedCityListener(this)).show();
				
			} else {
				submitTask = new ApiRequest(new StudyCarSubmitListener(this));
				submitTask.setActivity(this);
				final Map<String, String> params = new HashMap<String, String>();
				params.put("sid", sid);
				params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
				params.put("city", city);
				params.put("location", location);
				params.put("longitude", "" + longitude);
				params.put("latitude", "" + latitude);

				// remark goes out under "duration", as in the price request.
				params.put("duration", "" + remark);

				// Uses the same mode mapping as requestCourseInfo: in modes other than "38",
				// subjectType is sent as gears_type.
				if ("38".equals(sid)) {
					params.put("gears_type", "" + gearsType);
					params.put("subject", "" + subjectType);
				} else {
					params.put("gears_type", "" + subjectType);
				}
				// Adds a seconds part, so "10:30" is sent as "10:30:00".
				params.put("demandtime", demandTime + ":00");
				Logger.log("DiDiStudyCarActivity", "params=" + params);
				submitTask.request(params, true);
			}
		}
	}

	@Override
	protected void onActivityResult(int tag, int result, Intent data) {
		// -1 is the value of Activity.RESULT_OK.
		if (result == -1) {
			if (tag == requestCode) {
				// Expects the picker's result under the extra key "result". data is used without a
				// null check when the result is OK.
				LocationBean bean = (LocationBean) data
						.getExtras().getSerializable("result");
				if (bean != null) {
					boolean isHotCity = bean.isHotCity;
					// For a hot city only the address is kept. Otherwise the detail is appended to
					// it.
					if (isHotCity) {
						city = bean.getCity();
						location = bean.getAddress();
					} else {
						city = bean.getCity();
						location = bean.getAddress() + bean.getDetail();
					}
					latitude = bean.getLatitude();
					longitude = bean.getLongitude();
					// The limited string replaces location, so later submissions and praise send
					// it rather than the raw address.
					location = TextLengthUtil.limit(location, 38);
					locationView.setText("" + location);
				}
			}
		}
		super.onActivityResult(tag, result, data);
	}

	/**
	 * Builds a message record from the current fields. The sid parameter hides the field and is
	 * parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	final RequestmentMsgBean buildMessage(String msgId, String sid) {
		RequestmentMsgBean msg = new RequestmentMsgBean();
		msg.setMsgid(msgId);

		String la = "" + latitude;
		String lo = "" + longitude;
		String loc = location;
		if (la == null || lo == null) {
			msg.setLatitude("" + ClientApplication.getLocationInfo().getLatitude());
			msg.setLongitude("" + ClientApplication.getLocationInfo().getLongitude());
		} else {
			msg.setLatitude(la);
			msg.setLongitude(lo);
		}

		msg.setMsgtime(RecordFileUtils.getCurrentTime());
		msg.setServiceName(CarServiceNames.getServiceName(Integer.parseInt(sid)));
		msg.setSid(Integer.parseInt(sid));
		msg.setType(1);
		msg.setLocation(loc);
		// This car description from the user profile is overwritten below in both branches, so the
		// final cartype is always the mode value.
		msg.setCartype(ClientApplication
				.getInstance().getLoginInfo().getCarBrand()
				+ ClientApplication.getInstance()
						.getUser().getCarSeries()
				+ ClientApplication.getInstance()
						.getUser().getCarModel());
		msg.setBudget(budget);
		// In mode "38", cartype is gearsType and truck is subjectType. Otherwise cartype is
		// subjectType and truck is left unset.
		if ("38".equals(sid)) {
			msg.setCartype(gearsType);
			msg.setTruck(subjectType);
		} else {
			msg.setCartype(subjectType);
		}

		msg.setRemark(remark);
		msg.setTimes(demandTime);
		Logger.log("DiDiStudyCarActivity", "msg==:" + msg.toString());
		return msg;
	}

	/**
	 * Sends the same city, coordinates and address as submitDemand, but the address goes under
	 * "address", and userid is added only when logged in.
	 */
	final void praise() {
		praiseTask = new ApiRequest(new StudyCarPraiseListener(this));
		praiseTask.setActivity(this);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		if (LoginHelper.isLoggedIn()) {
			params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		params.put("city", city);
		params.put("address", location);
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		Logger.log("dev", "\u8d5e\u4e00\u4e0b\u63a5\u53e3" + params);
		praiseTask.request(params, true);
	}

	/** 判断是否支持添加的城市 **/
	private boolean isCitySupported(String curCity) {
		boolean isSupport = false;
		if (cityList != null) {
			for (int i = 0; i < cityList.size(); i++) {
				if (curCity.equals(cityList.get(i))||((String) cityList.get(i)).contains(curCity)) {
					return true;
				}
			}
		}
		return isSupport;
	}
}
