/*
 * Shows partner merchants near the user for the commodity id passed in the launching intent, and
 * hands a chosen merchant mid back to the caller. It builds on DiDiAround: initView sets the
 * layout and title bar, initData reads the id, and initEvent wires the cancel button.
 * requestAroundBusiness posts the id, the last known position and the app version, and returns the
 * raw reply. loadSingleBusinesser puts one map mark per merchant. When a screen started from here
 * returns RESULT_OK, its mid is kept and the cancel button is shown; Back then returns that mid
 * with the commodity id.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.HttpClientUtil;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.util.HashMap;
import java.util.Map;

public class DiDiAroundCooperationBusiness extends DiDiAround {

	private ImageButton mTopRightTitleBtn;
	private Button mCancelSelectBtn;

	/**
	 * Stays 0 when the intent has no "id" extra; sent as "id" in the request and echoed back in
	 * the OK result.
	 */
	int mCommodityId = 0;
	/**
	 * Null until a started screen returns RESULT_OK; onBackPressed picks its result by whether
	 * this is null.
	 */
	String mid = null;

	@Override
	public void initView() {
		setContentView(R.layout.didi_around_cooperationbusiness);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishes without calling setResult, so the caller gets Activity's default
				// RESULT_CANCELED even when a mid was picked.
				finish();
			}
		}, "周边服务合作商家", R.drawable.top_list_btn, null, true);
		findView();
	}

	@Override
	public void initData() {
		mCommodityId = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void initEvent() {
		mCancelSelectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancels even after a pick; mid is left as it is, but the activity finishes at
				// once.
				setResultCancel();
			}
		});
	}

	@Override
	protected ImageView getRightBtn() {
		return mTopRightTitleBtn;
	}

	@Override
	protected void hideAndShowTopAddr(int state) {
	}

	@Override
	protected void onLocationTimeOut() {
	}

	@Override
	protected void handleMyMessage(Message msg) {
   }

	@Override
	protected ViewGroup getContainerView() {
		return null;
	}

	@Override
	protected void hideSendLL() {
	}

	@Override
	protected View getRecordBtnView() {
		return null;
	}

	@Override
	protected void hideCarHelpTypeLayout(boolean isTaxi) {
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
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public String requestAroundBusiness() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Numbers are sent as decimal strings; lastLon and lastLat come from the base class, so
		// this needs a fix taken first.
		params.put("id", mCommodityId + "");
		params.put("longitude", lastLon + "");
		params.put("latitude", lastLat + "");
		params.put("ver", ClientApplication.getApplication().getVersionName());
		byte[] buffer = HttpClientUtil
				.httpPostBytes(
						"http://203.0.113.10:9997/api4/goods/getInstaller",
						params);
		// Decodes with the platform default charset, which is UTF-8 on Android.
		String json = new String(buffer);
		print("json", "get around cooperationbusiness json:" + json);
		return json;
	}

	@Override
	protected void loadSingleBusinesser(DiDiAroundMerchantBean merchant) {
		// Keeps the largest distance seen so far, e.g. "1200" then "800" leaves 1200.
		// Float.valueOf throws NumberFormatException if the converted string is not a number.
		maxDistance = Math.max(maxDistance,
				Float.valueOf(StringHelpUtil.getIntString(merchant.getDistance())));
		Debug.d("json", "start load sigle merchant maxdistance:" + merchant.getDistance());
		mapFragment.addCooperationBusinessMark(merchant);
   }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Stores the picked merchant and shows the cancel button, so the user can still leave
			// without returning it.
			mid = data.getStringExtra("mid");

			mCancelSelectBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// With a picked mid, Back returns RESULT_OK. Otherwise the caller gets RESULT_CANCELED.
		// The result is set before super runs, since a result set after finish never reaches
		// the caller.
		if (mid != null) {
			setResultOk();
		} else {
			setResultCancel();
		}
		super.onBackPressed();
	}

	private void findView() {
		// 3 is the id of the title bar's right button
		mTopRightTitleBtn = (ImageButton) findViewById(3);
		mCancelSelectBtn = (Button) findViewById(R.id.btn_aroundcooperation_button);
	}

	private void setResultOk() {
		// Reuses the launching intent, so its other extras go back too; "id" is overwritten with
		// the same value.
		Intent i = getIntent();
		i.putExtra("mid", mid);
		i.putExtra("id", mCommodityId);
		setResult(RESULT_OK, i);
		finish();
	}

	private void setResultCancel() {
		// No data intent, so the caller receives no extras.
		setResult(RESULT_CANCELED);
		finish();
	}
}
