/*
 * Nearby car-selling screen on top of DiDiAround: it sets its layout and title, hides the title
 * bar's right button, and opens DidiSellCar when the sell button is pressed. It supplies no
 * container, record button or mid, and leaves the location-timeout, message and layout-toggle
 * hooks empty. So the base class's map and message features get nothing to act on here.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;

/**
 * 叮叮周边 卖车
 */
public class DiDiAroundSellCar extends DiDiAround {

	ImageButton mTopRightBtn;
	Button mSellCarBtn;

	@Override
	public void initView() {
		setContentView(R.layout.didi_aroundsellcar);

		CommonTitleBar.addTitle(this, null,
				getString(R.string.didi_sell_car_title), R.drawable.top_list_btn, null, true);
		findView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		// Listener needs mSellCarBtn, so findView must have run in initView first.
		mSellCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// Started with the application context rather than the activity.
				i.setClass(getApplicationContext(), DidiSellCar.class);
				startActivity(i);
				
			}
		});
	}


	@Override
	protected FrameLayout getContainerView() {
		return null;
	}

	@Override
	protected View getRecordBtnView() {
		return null;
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
		// Turns debug output off for this screen.
		return false;
	}

	@Override
	protected ImageView getRightBtn() {
		return mTopRightBtn;
	}
	@Override
	protected void onLocationTimeOut() {
	}
	@Override
	protected void handleMyMessage(Message msg) {
  }

	private void findView() {
		// 3 is the id of the title bar's right button
		mTopRightBtn = (ImageButton) findViewById(3);
		// Hidden, though getRightBtn still hands the same button to the base class.
		mTopRightBtn.setVisibility(View.GONE);
		mSellCarBtn = (Button) findViewById(R.id.btn_aroundsellcar_sell);
	}

	@Override
	protected void hideAndShowTopAddr(int recordstatus) {
	}

	@Override
	protected void hideSendLL() {
	}

	@Override
	protected void hideCarHelpTypeLayout(boolean isTaxi) {
	}
}
