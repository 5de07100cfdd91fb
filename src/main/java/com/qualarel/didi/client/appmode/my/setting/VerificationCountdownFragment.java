/*
 * Fragment for a verification code button that switches between three frames: idle, resend and a
 * running countdown. updateState picks the frame and for a countdown starts a CodeCountdownTimer
 * ticking each second; the timer updates the seconds label, notifies the listener at 30 seconds
 * left and at the end, and then returns to the resend frame. setListener must be called before any
 * countdown, since the timer calls the listener directly.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;

public class VerificationCountdownFragment extends BaseFragment {

	/**
	 * Package-private so classes in this package, such as ResendCodeListener, can reach the views.
	 */
	ImageView loadingImage;
	Button sendButton;
	TextView countdownText;
	FrameLayout idleLayout, resendLayout, countdownLayout;

	public CodeCountdownTimer countdownTimer;
	CountdownListener listener;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.verification_countdown, parent, false);

		this.loadingImage = (ImageView) contentView.findViewById(R.id.iv_countdown_loading);
		this.sendButton = (Button) contentView.findViewById(R.id.send_identifying_code);
		this.countdownText = (TextView) contentView.findViewById(R.id.r3_texiview_60s);
		this.idleLayout = (FrameLayout) contentView.findViewById(R.id.fram0);
		this.resendLayout = (FrameLayout) contentView.findViewById(R.id.fram1);
		this.countdownLayout = (FrameLayout) contentView.findViewById(R.id.fram2);

		return contentView;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		sendButton.setOnClickListener(new ResendCodeListener(this));
	}

	/**
	 * 0, 空闲 1，重发 2，倒计时
	 * 
	 * @param state
	 */
	public void updateState(int state, int numberSecond) {
		if (state == 1) {
			initialize();
		} else if (state == 2) {
			countdownLayout.setVisibility(View.VISIBLE);
			idleLayout.setVisibility(View.GONE);
			resendLayout.setVisibility(View.GONE);
			if (loadingImage != null) {
				loadingImage.clearAnimation();
			}
			// Seconds become milliseconds, so 60 starts a 60000 ms countdown.
			startCountdown(numberSecond * 1000);
		}
	}

	private void initialize() {
		resendLayout.setVisibility(View.VISIBLE);
		idleLayout.setVisibility(View.GONE);
		countdownLayout.setVisibility(View.GONE);
		Log.e("awdx", "----------fram1--------" + resendLayout);
		if (loadingImage != null) {
			loadingImage.clearAnimation();
		}
	}

	public void startCountdown(int time) {
		// Cancels any running timer first, so only one timer updates the label.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new CodeCountdownTimer(time, 1000);
		countdownTimer.start();
	}

	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish stop touching views and the listener once the
		// fragment is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (loadingImage != null) {
			loadingImage.clearAnimation();
			loadingImage.setBackgroundResource(0);
			loadingImage = null;
		}
	}

	public class CodeCountdownTimer extends CountDownTimer {

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			initialize();
			// The button text is set after the switch to the resend frame, and then the listener
			// is told state 1.
			sendButton.setText("重发");
			listener.onStateChanged(1);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole-number division, so 59999 ms left shows as 59s.
			countdownText.setText(millisUntilFinished / 1000 + "s");
			// Fires on the tick whose remaining time truncates to 30 seconds; the host activity
			// must be PersonalSettingChagePhoneTwo, or the cast throws.
			if (millisUntilFinished / 1000 == 30) {
				listener.onStateChanged(0);
				((PersonalSettingChagePhoneTwo) getActivity()).setResendVisible(true);
			}
		}

	}

	/**
	 * Host callback; onStateChanged receives 0 when 30 seconds remain and 1 when the countdown
	 * ends.
	 */
	public interface CountdownListener {
		public void onStateChanged(int state);

		public void onRetryRequested();
	}

}
