/*
 * Shows the user's bonus status and lets them grab a bonus, with a countdown and a spinning coin
 * animation. loadData shows a loading dialog and requests the bonus info, and MyBonusCallback gets
 * this activity to handle the reply. loadRecord closes that dialog if it is still open and submits
 * the grab action through MyBonusGrabCallback. Tapping the single-grab area either reloads the
 * data when remainingCount is zero or less, or starts MyBonusDelayThread. CountdownThread ticks
 * once a second and posts its updates to the UI thread. Pressing back stops it by clearing its
 * running flag.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.HashMap;

public class MyBonus extends BaseActivity implements View.OnClickListener{

	TextView hourText;
	TextView minuteText;
	TextView secondText;
	// 动画早图片
	private ImageView animImage;

	// 单个红利的图片
	RelativeLayout singleLayout;
	// 内容框
	private LinearLayout mainLayout;
	// 有人来分红利的人数
	TextView numberText;
	// 提示
	private TextView tipText;

	// 所有人的布局
	RelativeLayout allLayout;
	// 有人来分红的提示
	private TextView hintText;
	// 分红的人员显示框
	private LinearLayout allContainer;
	// 此红利的分配情况
	TextView allNumberText;

	// 用来点击查看我的领奖记录的
	private TextView checkText;

	// 单个抢夺布局
	LinearLayout singleContainer;
	TextView getText;

	// 我有多少红利
	private LinearLayout myBonusLayout;
	TextView myBonusText;

	// 我有多少未复合条件的红利
	private LinearLayout nonActivatedLayout;
	TextView nonActivatedText;

	// 右边的文字
	TextView rightText;
	TextView notGetText;
	
	CountdownThread countdownThread;
	// 倒计时控件
	LinearLayout countdownLayout;
	com.nineoldandroids.animation.ObjectAnimator rotateAnimator;
	
	LoadingDialog loadingDialog;

	/**
	 * Read in onClick to choose between reloading the data and starting the delay thread; nothing
	 * in this class assigns it.
	 */
	int remainingCount = 0;
	String message = "";

	private RedpacketRequester requester;

	ImageView moneyImage;
	TextView sumText;
	private ImageView explainImage;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mybonus);
		CommonTitleBar.addTitleWithImage(this, "我的红利",new MyBonusBackListener(this),
			R.drawable.selector_bouns_help, new MyBonusRuleClickListener(this));
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is only read at the top of the loop, so a thread already sleeping still
		// decrements and posts one more tick.
		if(countdownThread != null){
			countdownThread.running = false;
		}
	}

	private void initViews() {
		hourText = (TextView) findViewById(R.id.tv_h);//倒计时控件
		minuteText = (TextView) findViewById(R.id.tv_m);//倒计时控件
		secondText = (TextView) findViewById(R.id.tv_s);//倒计时控件
		animImage = (ImageView) findViewById(R.id.iv_anim);
		singleLayout = (RelativeLayout) findViewById(R.id.rl_single);//单个布局控件
		mainLayout = (LinearLayout) findViewById(R.id.ll);
		numberText = (TextView) findViewById(R.id.tv_number);//单个领取
		tipText = (TextView) findViewById(R.id.tv_text);
		allLayout = (RelativeLayout) findViewById(R.id.rl_all);
		hintText = (TextView) findViewById(R.id.tv);
		allContainer = (LinearLayout) findViewById(R.id.ll_all);
		allNumberText = (TextView) findViewById(R.id.tv_all_number);//怎么分配
		checkText = (TextView) findViewById(R.id.tv_check);//领奖记录
		singleContainer = (LinearLayout) findViewById(R.id.ll_single);
		getText = (TextView) findViewById(R.id.tv_gettext);//单个领取
		sumText = (TextView) findViewById(R.id.tv_sum);
		
		myBonusLayout = (LinearLayout) findViewById(R.id.ll_mybonus);
		myBonusText = (TextView) findViewById(R.id.tv_mybonus);
		
		
		nonActivatedLayout = (LinearLayout) findViewById(R.id.ll_nonactivated_bouns);
		nonActivatedText = (TextView) findViewById(R.id.tv_nonactivated_bouns);
		
		rightText = (TextView) findViewById(R.id.tv_righttext);
		
		countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown);
		moneyImage = (ImageView) findViewById(R.id.iv_money);
		notGetText = (TextView) findViewById(R.id.tv_notget);
		explainImage = (ImageView) findViewById(R.id.iv_bonus_explain);
	}

	@Override
	public void initData() {
		requester = new RedpacketRequester();
		loadData();
	}

	final void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// When the user is not logged in, the request is still sent, just without a user id.
		if (LoginJudge.isLoggedIn()) {
			params.put("userid",ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		// Stored in a field so loadRecord can close it later.
		loadingDialog = new LoadingDialog(this, "请求数据中...");
		loadingDialog.show();
		requester.loadRedpacketInfo(params, new MyBonusCallback(this));
	}

	final void loadRecord() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (LoginJudge.isLoggedIn()) {
            params.put("userid",ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        // Only closed if open; loadRecord shows no dialog of its own.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss(); //关闭等待框
        }
        requester.submitRedpacketAction(params, new MyBonusGrabCallback(this));
    }

	@Override
	public void initEvents() {
		myBonusLayout.setOnClickListener(this);
		nonActivatedLayout.setOnClickListener(this);
		singleContainer.setOnClickListener(this);
		checkText.setOnClickListener(this);
		explainImage.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_single://单个抢
			// Turned off before either branch so a second tap cannot start another load or thread;
			// nothing in this method turns it back on.
			singleContainer.setClickable(false);
			if (remainingCount <= 0) {
				loadData();
			}else{
				new MyBonusDelayThread(this).start();
			}
			break;
		case R.id.tv_check: // 我的领奖记录
			startActivity(new Intent(this, BonusRecord.class));
			break;
		case R.id.ll_mybonus: // 我的红利
			startActivity(new Intent(this, MyDividendNum.class));
			break;
		case R.id.ll_nonactivated_bouns: // 未激活的红利
			startActivity(new Intent(this, BonusNotActivate.class));
			break;
		case R.id.iv_bonus_explain:
			Intent intent = new Intent(MyBonus.this, CommonNetWebview.class);
			intent.putExtra("url", "http://www.bonus-app.example/web/wechat/whathl.html");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 红利倒计时线程
	 */
	class CountdownThread extends Thread {
		/**
		 * Points to the enclosing activity, reachable by the runnables that are handed this
		 * thread.
		 */
		final MyBonus bonus = MyBonus.this;
		/**
		 * Volatile, so the clear made on the UI thread in onBackPressed is seen by this thread.
		 */
		volatile boolean running = true;
		// 剩余的秒数
		long remainingSeconds;

		public CountdownThread(long remainingSeconds) {
			this.remainingSeconds = remainingSeconds;
		}

		@Override
		public void run() {
			// A Thread built without a Runnable does nothing in its own run, so this call has no
			// effect.
			super.run();
			// With zero or fewer seconds, run returns at once and posts neither a tick nor the
			// finish runnable.
			if (remainingSeconds > 0) {
				while (running) {
					try {
						sleep(1000);
						// Decrement first, then post a tick. Starting at 3, ticks show 2, 1 and 0,
						// and the finish runnable is posted after the 0 tick, about 3 seconds
						// in.
						remainingSeconds--;

						runOnUiThread(new MyBonusCountdownRunnable(this));
						if (remainingSeconds <= 0) {
							running = false;

							runOnUiThread(new MyBonusCountdownFinishRunnable(this));
						}

					} catch (InterruptedException e) {
						// An interrupt is only printed and the loop goes on; only the running flag
						// ends it.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 开始红利动画
	 */
	final void startRotateAnimation() {
		moneyImage.setImageResource(R.drawable.money_ico);
		singleLayout.setVisibility(View.GONE);
		allLayout.setVisibility(View.GONE);
		notGetText.setVisibility(View.GONE);
		// 10800 degrees is 30 full turns over 30000 ms, and with the linear interpolator that is a
		// steady 360 degrees per second.
		rotateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(moneyImage, "RotationY", new float[]{0.0f, 10800.0f});
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setDuration(30000L);
		// What happens when the spin ends is left to MyBonusAnimatorListener, which is given this
		// activity.
		rotateAnimator.addListener(new MyBonusAnimatorListener(this));
		rotateAnimator.start();
	}
}
