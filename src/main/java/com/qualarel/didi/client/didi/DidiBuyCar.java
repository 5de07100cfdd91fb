/*
 * Runs a form for publishing a car-buying request: the user picks an intended model, ticks new
 * and/or used car, and either types up to 70 characters of extra text or records audio before
 * tapping publish. publish checks location and content, then publishNow turns the form into a
 * string map for the inherited publish(boolean, Map, boolean). The chosen model arrives through
 * onActivityResult, is kept in carInfo and stored under "didi_c_carinfo_key", and initData reads
 * it back so the last choice reappears when the screen opens again. The remaining overrides
 * connect the layout and the recording callbacks to the inherited demand flow.
 */
package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.ShareLastProperty;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.view.DiDiSupplementEditText;

import java.util.HashMap;
import java.util.Map;

public class DidiBuyCar extends DiDiOther implements View.OnClickListener {

	private ShareLastProperty property;
	private LinearLayout mBottomRecordView;
	private Button mBottomPublishBtn;
	private RelativeLayout mCarType;
	private TextView mIntentionModelText;
	private DiDiSupplementEditText mSupplementEditText;
	private CheckBox newCar,oldCar;
	private View mBottomLayout;
	/**
	 * Last chosen model, null until one is picked or restored; publishNow reads its ids whenever
	 * the label is not the "unlimited" text.
	 */
	private SelectCarInfo carInfo;

	@Override
	public void initView() {
		setContentView(R.layout.didi_buy_car);
		CommonTitleBar.addLeftBackAndMidTitle(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.didi_buy_car_title));
		findView();
	}

	private void findView() {
		mBottomLayout = findViewById(R.id.llDBCBottom);
		mBottomRecordView = (LinearLayout) mBottomLayout.findViewById(R.id.linear_commondemand_record);
		mBottomPublishBtn = (Button) mBottomLayout.findViewById(R.id.btn_commondemand_publish);

		mCarType = (RelativeLayout) findViewById(R.id.rlDBCCarType);
		mIntentionModelText = (TextView) findViewById(R.id.autoselect_textview);
		mSupplementEditText = (DiDiSupplementEditText) findViewById(R.id.didibaicar_text);
		mSupplementEditText.setMaxCount(70);
		newCar = (CheckBox) findViewById(R.id.checkBox1);
		oldCar = (CheckBox) findViewById(R.id.checkBox2);
	}
	
	@Override
	public void initData(){
		property = new ShareLastProperty(getApplicationContext());
		carInfo = (SelectCarInfo) property.getObject("didi_c_carinfo_key");
		if(carInfo != null){
			// When the stored model name is empty, the brand name is shown instead.
			mIntentionModelText.setText(carInfo.getModelName().equals("") ? carInfo.getBrandName() : carInfo.getModelName());
		}
	}

	@Override
	public void initEvent() {
		mCarType.setOnClickListener(this);
		mBottomPublishBtn.setOnClickListener(this);
	}

	private void publish() {
		hideSoftInput();
		LocationBean lb = ClientApplication.getLocationBean();
		if (lb == null) {
			showlocationFaliuer();
		} else {
			String  text = mSupplementEditText.getEditableText().toString();
			// Publishing needs at least one of typed text or a recording; if both are empty it
			// stops here.
			if("".equals(text) && "".equals(getRecordFilePath())){
				showIncompletelyInfo();
			}else{
				// demand publish
				mBottomPublishBtn.setClickable(false);
				Handler handler = new Handler(getMainLooper());
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mBottomPublishBtn.setClickable(true);
					}
				}, 500);
				publishNow();
			}
		}
	}
	
	private void publishNow(){
		Map<String,String> map = new HashMap<String, String>();
		String sid = "23";
		String userid;
		String cartype;
		String brandid;
		String modelid;
		String detailid;
		String remark;
		String longitude;
		String latitude;
		String city;
		String location;

		 userid = ClientApplication.getApplication().getLoginInfo().getUserId();
		 remark = mSupplementEditText.getEditableText().toString();
		 
		 // The two boxes map to one code: both or neither give "0", only the second box gives "2",
		 // only the first gives "1"; for example, ticking just the second box sends "2".
		 if (newCar.isChecked() && oldCar.isChecked()){
			 cartype = "0";
		 }else if(!newCar.isChecked() && oldCar.isChecked()){
			 //二手车
			 cartype = "2";
		 }else if (newCar.isChecked() && !oldCar.isChecked()){
			 //新车
			 cartype = "1";
		 }else{
			 //默认全选
			 cartype = "0";
		 }
		 String carName = mIntentionModelText.getText().toString().trim();

		// The label is compared with the "unlimited" string; when it matches, brand, model and
		// detail ids are all sent as "0" instead of the stored carInfo ids.
		if (!carName.equals(getString(R.string.unlimited))) {
			brandid = carInfo.getBrandId();
			modelid = carInfo.getModelId();
			detailid = carInfo.getDetailId();
		}else {
			brandid = "0";
			modelid = "0";
			detailid = "0";
		}
		// Location is read again here; publish has already returned early if it was null.
		LocationBean locationBean = ClientApplication.getLocationBean();
		longitude = String.valueOf(locationBean.longitude);
		latitude = String.valueOf(locationBean.latitude);
		city = locationBean.getCity();
		location = locationBean.getAddStr();

		map.put("sid", sid);
		map.put("userid", userid);
		map.put("remark", remark);
		map.put("city", city);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("cartype", cartype);
		map.put("brandid", brandid);
		map.put("modelid", modelid);
		map.put("detailid", detailid);
		map.put("location", location);
		publish(true, map, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 0:
				// Request code 0 carries the picked model under "result_key"; other codes and
				// non-OK results leave the form unchanged.
				SelectCarInfo carInfo = (SelectCarInfo) data.getSerializableExtra("result_key");
				if(carInfo != null){
					String modelname = carInfo.getModelName();
					if (modelname.equals("")) {//车系为空  拿厂商名称
						modelname = carInfo.getBrandName();
					}else {//车系不为空  则拿车系名称+车型名称
						// The names are joined with no separator, so model "X" with detail "Y"
						// shows as "XY".
						modelname = carInfo.getModelName() + carInfo.getDetailName();
					}
					mIntentionModelText.setText(modelname);
					
					this.carInfo = carInfo;
					// Saving the choice here is what lets initData restore it the next time the
					// screen opens.
					property.putObject("didi_c_carinfo_key", this.carInfo);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Both hooks are left empty, so they do nothing on this screen.
	 */
	@Override
	protected void hideSendLL() {
	}

	@Override
	protected void hideCarHelpTypeLayout(boolean isShow) {
	}

	@Override
	protected ViewGroup getContainerView() {
		return (ViewGroup) findViewById(R.id.relative_buycar_contianer);
	}

	@Override
	protected View getRecordBtnView() {
		return mBottomRecordView;
	}

	@Override
	protected void onRecordFinished() {
		hideRecordLayout();
		showRebackLayout();
	}

	@Override
	protected void onRecordStarted() {
		hideRebackLayout();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	protected boolean isOneToOneDemand() {
		return false;
	}

	@Override
	protected String getMid() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlDBCCarType:
			selectModel(false);
			break;
		case R.id.btn_commondemand_publish:
			publish();
			break;
		default:
			break;
		}
	}
}
