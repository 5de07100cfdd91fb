/*
 * Alternative search screen. The title comes from selectType (1 or 2), a rotating arrow and a
 * StarView show the scanning state, and initData starts the search 50 ms later through
 * StartSearchRunnable. showScanning and showIdle switch between the animated and the idle state.
 * scheduleTimeout posts a two-second runnable. startSearch needs both a location and a logged-in
 * user: without a login it logs the user out, and without a location it shows a message and
 * returns to the idle state.
 */
package com.qualarel.didi.client.redpacket;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.view.ToastUtil2;

public class SearchRedbagNew extends BaseActivity {
	static String TAG = "SearchRedbagNew";
	private ImageView searchArgs,midClick;
	private StarView star;
	private Animation rotateAnim;
	private RedPacketRequest searchTask;
	TextView searchTip;
	int selectType;
	private String titleText = "";
	boolean paused = false;
    Handler handler = new PayAlipayListener(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_redbag_new);
		// Read in initView because the title depends on it. Values other than 1 or 2, including
		// the default -1, leave the title empty.
		selectType = getIntent().getIntExtra("selectType", -1);
		if (selectType == 1) {
			titleText = getString(R.string.search_redbag_qdjj);
		} else if (selectType == 2) {
			titleText = getString(R.string.search_redbag_qxjhb);
		}
		TitleBarHelper.setupTitleBar(this, titleText, new PayUnionListener(this), R.drawable.selector_red_card_list, new PayDoPayListener(this));
		searchArgs = (ImageView)findViewById(R.id.search_args);
		searchTip = (TextView)findViewById(R.id.search_tip);
		star = (StarView)findViewById(R.id.star);
		midClick = (ImageView)findViewById(R.id.midClick);
	}

	@Override
	public void initData() {
		// The arrow is disabled before the search starts.
		searchArgs.setEnabled(false);
		initRotateAnim();//初始化动画
		// The 50 ms delay lets initData return before the search runnable runs.
		handler.postDelayed(new StartSearchRunnable(this), 50);
	}

	//显示扫描中
	final void showScanning() {
		midClick.setVisibility(View.GONE);
		searchArgs.setVisibility(View.VISIBLE);
		// setWillNotDraw(false) makes Android call the star view's onDraw.
		star.setWillNotDraw(false);
		star.setStartDraw(true);
		// rotateAnim is created in initRotateAnim, so this requires initData to have run first.
		searchArgs.startAnimation(rotateAnim);
		searchTip.setText("全速扫描中...");
	}

	//停止扫描
	final void showIdle() {
		midClick.setVisibility(View.VISIBLE);
		searchArgs.setVisibility(View.GONE);
		star.setStartDraw(false);
		// showIdle leaves searchTip unchanged, so callers set the idle text themselves.
		searchArgs.clearAnimation();
	}
	
	//动画效果
	private void initRotateAnim() {
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		// A linear interpolator keeps the rotation speed constant, with no easing at each turn.
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnim.setInterpolator(lin);
	}

	final void scheduleTimeout() {
		if (handler != null) {
			// The runnable fires two seconds after it is scheduled, unless onDestroy clears the
			// queue first.
			handler.postDelayed(new PayOrderLoadCallbackOne(this), 2000);
		}
	}
	
	@Override
	public void initListener() {
		midClick.setOnClickListener(new MidClickListener(this));
	}

	@Override
	protected void onPause() {
		// Set on pause; nothing in this class sets it back to false.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (searchTask != null) {
			searchTask.stop();
		}
		// Called after the superclass teardown, so the views still have to be accessible at this
		// point.
		showIdle();	
	}
		
	public void startSearch(String latitudeString, String longitudeString) {
		searchTask = new RedPacketRequest(new SearchRedbagCallback(this));
		if (ClientApplication.getLocation() != null) {
			Logger.debug(TAG, "定位城市=" + ClientApplication.getLocation().getCity());
			// Without a login no search is sent; the user is logged out through ActivityStack.
			if (LoginHelper.isLoggedIn()) {
				searchTask.searchRedPacket(ClientApplication.getInstance().getLoginInfo().getUserId(), ClientApplication.getLocation().getProvince(), ClientApplication.getLocation().getDistrict(), ClientApplication.getLocation().getCity(), latitudeString, longitudeString, null, false);
			} else {
				ActivityStack.logout((Context) this);
			}
		} else {
			Logger.debug(TAG, "没有定位信息");
			// With no location, the screen shows a toast, returns to the idle state and shows the
			// no-packet text.
			showRedbagMessage("没有定位信息", ToastUtil2.ToastType.LOAD_NOIMG);
			showIdle();
			searchTip.setText(getString(R.string.search_redpacket_no_hb));
		}
	}
	
	private void showRedbagMessage(String message, ToastUtil2.ToastType type) {
		ToastUtil2.show(this, message, 0, type);
	}

}
