/*
 * Scanning screen for red packets. initData reads selectType, registers a receiver for the
 * "finish" action and calls startScan. startScan shows the ripple and posts AutoScanRunnable two
 * seconds later. startSearch sends the location-based search, whose result goes to
 * PayChangeListener. Another screen can set the static needRescan flag to trigger one more scan on
 * the next resume. onDestroy stops the search, unregisters the receiver, stops the ripple and
 * clears the handler.
 */
package com.qualarel.didi.client.redpacket;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.ToastUtil2;

public class SearchRedPacket extends BaseActivity {
	static String TAG = "SearchRedPacket";
	/**
	 * Static, so it is shared by every instance; onResume reads it and clears it.
	 */
	public static boolean needRescan = false;
	/**
	 * Action string registered in initData and handled by the receiver field.
	 */
	public static String finishAction="finish";
	ImageView backButton, redCardList, searchButton;
	TextView backText;
	LinearLayout noHbTip;
	ImageView bottomView;
	RippleBackground rippleBackground;
    Handler handler = new SearchRedPacketHandler(this);
	private RedPacketRequest searchTask;
	/**
	 * Stays -1 when the caller sends no "selectType" extra.
	 */
	int selectType = -1;
	boolean scanning = false, resumed = false;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_red_packet);
		backButton=(ImageView) findViewById(R.id.back);
		backText=(TextView) findViewById(R.id.tvback);
		redCardList = (ImageView)findViewById(R.id.red_card_list);
		searchButton = (ImageView)findViewById(R.id.search_red_card);
		rippleBackground = (RippleBackground)findViewById(R.id.content);
		noHbTip = (LinearLayout) findViewById(R.id.bottom_no_hb_tip);
		bottomView = (ImageView)findViewById(R.id.bottom_view);
	}

	@Override
	public void initData() {
		selectType = getIntent().getIntExtra("selectType", -1);
		Logger.debug(TAG, "selectType=" + selectType);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(finishAction);
		// The receiver field is assigned when the activity is constructed, so it is already
		// non-null at this point.
		registerReceiver(receiver, intentFilter);
		startScan();
	}

	final void startScan() {
		Logger.debug(TAG, "选择扫描类型后自动开始扫描红包");
		// The search button is visible but disabled while the ripple runs.
		searchButton.setEnabled(false);
		searchButton.setVisibility(View.VISIBLE);
		rippleBackground.startRipple();
		noHbTip.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);
		if (handler != null) {
            // The scan starts two seconds after the ripple begins.
            handler.postDelayed(new AutoScanRunnable(this), 2000);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRescan) {
			startScan();
			// Clearing the flag after the scan means one request causes exactly one rescan.
			needRescan = false;
		}
	}
	
	@Override
	public void initListener() {
		backButton.setOnClickListener(new BackClickListener(this));
		backText.setOnClickListener(new PayResultCallback(this));
		redCardList.setOnClickListener(new RedCardListClickListener(this));
		searchButton.setOnClickListener(new PayCancelListener(this));
	}

	public void startSearch(String latitudeString, String longitudeString) {
		searchTask = new RedPacketRequest(new PayChangeListener(this));
		// Without a location, no request is sent and only a log line is written.
		if (ClientApplication.getLocation() != null) {
			Logger.debug(TAG, "定位城市=" + ClientApplication.getLocation().getCity());
			// Sends the city-level location fields together with the coordinate strings passed in
			// by the caller.
			searchTask.searchRedPacket(ClientApplication.getInstance().getLoginInfo().getUserId(), ClientApplication.getLocation().getProvince(), ClientApplication.getLocation().getDistrict(), ClientApplication.getLocation().getCity(), latitudeString, longitudeString, null, false);
		} else {
			Logger.debug(TAG, "没有定位信息");
		}
	}

	private BroadcastReceiver receiver = new PayWechatListener(this);

	private void showRedPacketMessage(String message, ToastUtil2.ToastType type) {
		runOnUiThread(new SearchRedPacketMessageTask(this, message, type));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy is run");
		scanning = false;
		resumed = false;
		if (searchTask != null) {
			Logger.debug(TAG, "request stop is run");
			searchTask.stop();
		}
		// unregisterReceiver throws when the receiver was never registered, for example if
		// initData did not run. The exception is caught and logged.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.debug(TAG, "广播没有注册");
		}
		releaseImage(backButton);
		releaseImage(redCardList);
		releaseImage(searchButton);
		rippleBackground.stopRipple();
		rippleBackground.clearAnimation();
		// Removes the pending scan runnable so that it cannot fire after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
