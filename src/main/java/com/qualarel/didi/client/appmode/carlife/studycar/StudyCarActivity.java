/*
 * Shows a booking form whose variant depends on the "sid" intent extra, then sends a
 * price-estimate request and an open-city request when the layout is built. The initial address
 * and coordinates come from the application's cached location, and a result from the location
 * picker replaces them. The fields duration, gearsType, subject, demandTime, location, city,
 * latitude and longitude hold the form state, and the quote, the submission and
 * buildRequestMessage all read them. initEvents uses views that initLayout looks up, so initLayout
 * must run first. Submission checks login, sid, coordinates, address, time and city in order, then
 * posts the form through DemandService.releaseDemand.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.carlife.DemandService;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.appmode.carlife.demand.DiDiAroundServiceLocation;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CarServiceNames;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.StringUtils2;
import com.qualarel.didi.client.common.views.DateTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyCarActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlLocation;
	private RelativeLayout rlTimeSelect;
	private TextView tvLocation;
	private TextView tvDemandTime;

	private RadioGroup rgTimeSelect;
	/**
	 * Sent unchanged as "duration" in both the quote and the demand, so it stays a decimal string,
	 * not a number.
	 */
	String duration = "2";

	private RadioGroup rgSubjectSelect;
	private RadioGroup rgTypeSelect;

	private RadioButton typeRadio1;
	private RadioButton typeRadio2;
	private LinearLayout llKemu;
	private TextView tvTypeTag;

	private Button sendButton;

	TextView tvCost;
	/**
	 * Read from the intent in initLayout. "38" and "40" select label and parameter variants, and
	 * submitDemand returns without any message when sid is null or empty.
	 */
	String sid = "";

	private ImageView ivHelp;
	private DemandRequest demandRequest;
	private DemandService orderRequest;
	private DemandService coachRequest;

	/**
	 * Sent only when sid is "38". For other sids the "gears_type" parameter carries subject
	 * instead.
	 */
	String gearsType = "1";

	/**
	 * initLayout overwrites this from sid, so the initializer only matters before layout.
	 */
	String subject = "2";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_studycar);
		sid = getIntent().getStringExtra("sid");

		// For example, sid "38" leaves subject "2", and sid "40" or a missing extra sets subject
		// "1", which requestQuote then sends as gears_type.
		if ("38".equals(sid)) {
			subject = "2";
		} else {
			subject = "1";
		}
		CommonTitleBar.addTitleWithImage(
				this,
				"38".equals(sid) ? getResources().getString(
						R.string.stucar)
						: getResources().getString(
								R.string.stucar_1),
				new BackButtonListener(this),
				R.drawable.top_studycar_btn_jifei_selector,
				new CostsButtonListener(this));

		// The quote reads its city from getLocationInfo(), not from the city field set below.
		// loadGearTypes then reassigns demandRequest, so afterwards the field holds the open-city
		// request.
		requestQuote(duration, gearsType, subject);
		loadGearTypes();
		// These are the defaults until the location picker returns. A 0.0 coordinate blocks
		// submission.
		location = ClientApplication.getInstance().loadLocationInfo()
				.getAddStr();
		latitude = ClientApplication.getInstance().loadLocationInfo()
				.getLatitude();
		longitude = ClientApplication.getInstance().loadLocationInfo()
				.getLongitude();
		city = ClientApplication.getInstance().loadLocationInfo().getCity();

		rlLocation = (RelativeLayout) this.findViewById(R.id.rl_location);
		rlTimeSelect = (RelativeLayout) this.findViewById(R.id.rl_timeselect);

		tvLocation = (TextView) this.findViewById(R.id.tv_location);
		tvDemandTime = (TextView) this.findViewById(R.id.tv_demandTime);

		rgTimeSelect = (RadioGroup) findViewById(R.id.rg_timeselect);
		rgSubjectSelect = (RadioGroup) findViewById(R.id.rg_subject_select);
		rgTypeSelect = (RadioGroup) findViewById(R.id.rg_typeselect);
		typeRadio1 = (RadioButton) findViewById(R.id.type1);
		typeRadio2 = (RadioButton) findViewById(R.id.type2);
		llKemu = (LinearLayout) findViewById(R.id.ll_kemu);

		tvTypeTag = (TextView) findViewById(R.id.tv_type_tag);

		sendButton = (Button) findViewById(R.id.send);
		tvCost = (TextView) findViewById(R.id.tv_cost);
		ivHelp = (ImageView) findViewById(R.id.iv_help);

		tvLocation.setText("" + location);
		initTypeLabels();
	}

	private void initTypeLabels() {
		if ("40".equals(sid)) {
			llKemu.setVisibility(View.GONE);
			typeRadio1.setText("" + getString(R.string.stucar_type2_1));
			typeRadio2.setText("" + getString(R.string.stucar_type3_1));
			tvTypeTag.setText("" + getString(R.string.stucar_type_1));
			// setCompoundDrawables draws nothing unless bounds are set, so each drawable is sized
			// to its minimum dimensions first.
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.peijiafangshi_ico);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			tvTypeTag.setCompoundDrawables(drawable1, null, null, null);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.selector_zijidaiche);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			typeRadio1.setCompoundDrawables(drawable2, null, null, null);
			Drawable drawable3 = getResources().getDrawable(
					R.drawable.selector_budaiche);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
					drawable3.getMinimumHeight());
			typeRadio2.setCompoundDrawables(drawable3, null, null, null);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
		rlLocation.setOnClickListener(this);
		rlTimeSelect.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		ivHelp.setOnClickListener(this);

		rgTimeSelect.setOnCheckedChangeListener(new HourRadioListener(this));
		rgSubjectSelect
				.setOnCheckedChangeListener(new SubjectRadioListener(this));
		rgTypeSelect.setOnCheckedChangeListener(new CarTypeRadioListener(this));
	}

	DateTimeDialog dialogHelper = new DateTimeDialog(this, null);
	AlertDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_timeselect:
			// The first tap builds the dialog through dialogHelper and stops there. Later taps
			// reuse the cached dialog and show it only if it is hidden.
			if (dialog == null) {
				dialog = dialogHelper.showDialog(tvDemandTime,
						new StudyCarInputListener(this));
				break;
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		case R.id.iv_help:
			showExplainPopup(ivHelp);
			break;
		case R.id.rl_location:
			Intent mapintent = new Intent(getApplicationContext(),
					DiDiAroundServiceLocation.class);
			mapintent.putExtra("city", city);
			mapintent.putExtra("latitude", latitude);
			mapintent.putExtra("longitude", longitude);
			// The result comes back to onActivityResult, which accepts it only when the request
			// code matches this field's value of 2.
			startActivityForResult(mapintent, requestCode);
			break;
		case R.id.send:
			submitDemand();
			break;
		default:
			break;
		}
	}

	private void showExplainPopup(View v) {
		PopupWindow popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// Together with setFocusable(true), the transparent background lets a touch outside or the
		// back key dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0));

		View view = View.inflate(this, R.layout.popup_stucar_type_explain, null);

		popup.setContentView(view);
		// Anchored below the help icon and shifted 8 pixels down.
		popup.showAsDropDown(v, 0, 8);
	}

	// send the costs request
	void requestQuote(String duration, String gears_type, String subject) {
		demandRequest = new DemandRequest(new CostLoadListener(this));
		demandRequest.setActivity(this);
		HashMap<String, String> map = new HashMap<String, String>();
		if (LoginJudge.isLoggedIn()) {
			map.put("userid",
					ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		// With sid "40", duration "2" and subject "1", the map becomes duration "2", gears_type
		// "1" and type "2". The "38" variant also sends subject and uses type "1".
		if ("38".equals(sid)) {
			map.put("duration", duration);
			map.put("gears_type", gears_type);
			map.put("subject", subject);
			map.put("type", "1");
		} else {
			map.put("duration", duration);
			map.put("gears_type", subject);
			map.put("type", "2");
		}

		map.put("cityname", ClientApplication.getInstance().getLocationInfo()
				.getCity());
		demandRequest.loadEstimate(map, false);
	}

	// request the cities where this service is open
	private void loadGearTypes() {
		// Builds a new request whose CityListListener gets the response, and sends type "1" for
		// sid "38" and "2" otherwise.
		demandRequest = new DemandRequest(new CityListListener(this));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "38".equals(sid) ? "1" : "2");

		demandRequest.loadOpenCitys(map, false);
	}

	// submit the order demand
	private void submitDemand() {
		// When the user is not logged in, only the login screen opens, and the demand is not kept
		// for later.
		if (!LoginJudge.isLoggedIn()) {
			IntentHelper.openLogin(this);
		} else {
			if (sid == null || "".equals(sid)) {
				return;
			}
			// The check fails if either coordinate is exactly 0.0, which is the field default.
			if (longitude == 0.0 || latitude == 0.0) {
				showToast(this, "获取经纬度失败，请重新地位", Toast.LENGTH_SHORT);
				return;
			}
			if (location == null || "".equals(location) || location.length() == 0) {
				showToast(this, "获取的地址为空,请检查", Toast.LENGTH_SHORT);
				return;
			}
			if ("".equals(demandTime) || demandTime == null) {
				showToast(this, "请选择预约时间", Toast.LENGTH_SHORT);
				return;
			}
			// When cityNames is still null, this is false, so the list dialog shows instead of
			// sending.
			if (!isCityAvailable(city)) {
				DialogFactory.createListDialog(this,
						new StudyCarDialogListener(this)).show();
				return;
			}

			orderRequest = new DemandService(new SendDemandResponseListener(
					this));
			orderRequest.setActivity(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sid", sid);
			map.put("userid",
					ClientApplication.getInstance().getLoginInfo().getUserId());

			map.put("city", city);
			map.put("location", location);
			map.put("longitude", "" + longitude);
			map.put("latitude", "" + latitude);
			map.put("duration", "" + duration);
			// Same split as the quote: for sids other than "38", subject travels in gears_type and
			// no subject key is sent.
			if ("38".equals(sid)) {
				map.put("gears_type", "" + gearsType);
				map.put("subject", "" + subject);
			} else {
				map.put("gears_type", "" + subject);
			}

			map.put("demandtime", "" + demandTime);
			// The raw Map cast passes the HashMap to releaseDemand, and the true argument is kept
			// as in the other calls.
			orderRequest.releaseDemand((Map) map, true);
		}
	}

	private int requestCode = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Both the result code and this activity's request code must match, so results of other
		// requests fall through to the superclass only.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			Bundle extras = intent.getExtras();
			LocationBean did_location = (LocationBean) extras
					.getSerializable("result");
			if (did_location != null) {
				String temp = "";
				// A valid location uses its address alone. Otherwise the location name is appended
				// to the address.
				if (did_location.valid) {
					city = did_location.getCity();
					temp = did_location.getAddStr();
				} else {
					city = did_location.getCity();
					temp = did_location.getAddStr()
							+ did_location.getLocName();
				}
				latitude = did_location.getLatitude();
				longitude = did_location.getLongitude();
				// Shortened through StringUtils2.truncate with a limit of 38 before it is stored
				// and shown.
				location = StringUtils2.truncate(temp, 38);
				tvLocation.setText("" + location);
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// /////////////////////////////////////////////////////////////////////
	// Submit demand
	// /////////////////////////////////////////////////////////////////////
	String demandTime = "";
	private String location = "";
	private String city = "";
	private double latitude = 0.0, longitude = 0.0;
	String budget = "0";

	@SuppressWarnings("unused")
	RequestmentMsgBean buildRequestMessage(String msgid, String sid) {
		RequestmentMsgBean msg = new RequestmentMsgBean();
		msg.setMsgid(msgid);
		// String concatenation turns the doubles into strings, so the null check below always
		// takes the first branch.
		String requestLatitude = latitude + "", requestLongitude = longitude
				+ "", requestLocation = this.location;

		if (requestLatitude != null && requestLongitude != null) {
			msg.setLatitude(requestLatitude);
			msg.setLongitude(requestLongitude);
		} else {
			msg.setLatitude(""
					+ ClientApplication.getLocationInfo()
							.getLatitude());
			msg.setLongitude("" + ClientApplication.getLocationInfo().getLongitude());
		}
		msg.setMsgtime(DateUtils.currentTimeString());
		// Integer.parseInt throws NumberFormatException if sid is not numeric, so callers need a
		// numeric sid.
		msg.setServiceName(CarServiceNames.getServiceName(Integer
				.parseInt(sid)));
		msg.setSid(Integer.parseInt(sid));
		msg.setType(1);
		msg.setLocation(requestLocation);
		msg.setCartype(ClientApplication.getInstance().getLoginInfo()
				.getCarBrand()
				+ ClientApplication.getInstance().getLoginInfo()
						.getCarSeries()
				+ ClientApplication.getInstance().getLoginInfo().getCarModel());
		msg.setBudget(budget);
		// This setCartype call replaces the brand, series and model value set just above.
		if ("38".equals(sid)) {
			msg.setCartype(gearsType);
			msg.setTruck(subject);
		} else {
			msg.setCartype(subject);
		}

		msg.setRemark(duration);

		msg.setTimes(demandTime);

		return msg;
	}

	// //////////////////////////////////////////////////////////////////
	// Find a coach
	// ////////////////////////////////////////////////////////////////////
	final void queryCoaches() {
		// Sends sid, the user id when logged in, city, coordinates and the address under the key
		// "address", unlike the "location" key used by submitDemand.
		coachRequest = new DemandService(new SendDemandCallback(this));
		coachRequest.setActivity(this);
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("sid", sid);

		if (LoginJudge.isLoggedIn()) {
			map.put("userid",
					ClientApplication.getInstance().getLoginInfo().getUserId());
		}

		map.put("city", city);
		map.put("address", location);
		map.put("longitude", "" + longitude);
		map.put("latitude", "" + latitude);

		coachRequest.releaseDemand(map, true);
	}

	ArrayList cityNames;

	private boolean isCityAvailable(String city) {
		boolean trigger = false;
		if (cityNames != null) {
			for (int index = 0; index < cityNames.size(); index++) {
				// An entry matches exactly or by containing the city, so "A" matches an entry "A
				// City". An empty city matches any entry, because every string contains "". A null
				// city throws once the list is non-null and non-empty.
				if (city.equals(cityNames.get(index))
						|| ((String) cityNames.get(index)).contains(city)) {
					return true;
				}
			}
		}
		return trigger;
	}
}
