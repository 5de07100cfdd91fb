/*
 * Shows the layout for when no verification code arrives, then closes it a few seconds after it
 * comes to the foreground. Each onResume cancels any earlier timer and starts a fresh
 * NotReceiveCountdown, whose onFinish calls finish. onDestroy cancels and drops the timer so it
 * cannot fire for a destroyed activity.
 */
package com.qualarel.didi.client.login;

import android.os.CountDownTimer;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

/**
 * 收不到验证码 Activity
 * 
 * @package com.qualarel.didi.client.login 
 * @ClassName: VerifyNotReceive 
 *
 */
public class VerifyNotReceive extends BaseActivity {
	private String tag = "VerifyNotReceive";
	private NotReceiveCountdown countdownTimer = null;
	/**
	 * The 3000 ms run with a 1000 ms tick closes the screen about three seconds after each resume.
	 * A pause followed by a resume restarts the full three seconds, because the timer is not
	 * stopped on pause.
	 */
	private int countdownMillis = 3000;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.dialog_verify_not_receive);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		startCountdown();

	}

	private void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new NotReceiveCountdown(countdownMillis, 1000);
		countdownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelCountdown();

	}

	private void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	// 倒计时结束后关闭页面
	class NotReceiveCountdown extends CountDownTimer {

		public NotReceiveCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			finish();
		}
	}
}
