/*
 * A DiDiAround screen for buying a car. It builds a title bar, hides its right button, and opens
 * DidiBuyCar when the buy button is tapped. Every other base hook gets an empty body or returns
 * null or false.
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

public class DiDiAroundBuyCar extends DiDiAround {
	ImageButton mTopRightBtn;
	Button mBuyCarBtn;
	private MyHandler mUpdateHandler;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initView() {
		setContentView(R.layout.didi_aroundbuycar);
		CommonTitleBar.addTitle(this, null, getString(R.string.didi_buy_car_title), R.drawable.top_list_btn,
				null, true);
		// findView must run after CommonTitleBar.addTitle, because it looks up the title bar's
		// right button.
		findView();
	}

	@Override
	public void initData() {
		mUpdateHandler = new MyHandler(this);
	}

	@Override
	public void initEvent() {

		mBuyCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// Uses the application context to start DidiBuyCar.
				i.setClass(DiDiAroundBuyCar.this.getApplicationContext(), DidiBuyCar.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected ImageView getRightBtn() {
		return mTopRightBtn;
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
	protected void handleMyMessage(Message msg) {

	}

	@Override
	protected void onLocationTimeOut() {
	}

	private void findView() {
		// Looks up the view with id 3 as the title bar's right button. Once hidden, getRightBtn
		// returns a view that is not shown.
		mTopRightBtn = (ImageButton) findViewById(3);
		mTopRightBtn.setVisibility(View.GONE);
		mBuyCarBtn = (Button) findViewById(R.id.btn_aroundbuycar_buy);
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
	protected void hideAndShowTopAddr(int type) {
	}

	@Override
	protected void hideSendLL() {
	}

	@Override
	protected void hideCarHelpTypeLayout(boolean isShow) {
	}

}
