/*
 * Switches among three frame layouts: fram0 spins a loading image, fram1 holds the send-code
 * button, and fram2 shows a seconds countdown. A host registers a ButtonEvent through setCallback;
 * button clicks and startTiming forward to onButtonEvent. onButtonEventChange moves to fram1, or
 * to fram2 and starts a CountDown. Each tick updates the seconds label and reports
 * onTimeUpEvent(0) at 30 seconds left; on finish the timer returns to fram1 and reports
 * onTimeUpEvent(1). onDestroy cancels the timer and releases the loading image.
 */
package com.qualarel.didi.client.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;

public class VerificationCountdownFragment extends BaseFragment {
	/**
	 * Null until setCallback and again after removeCallback, so every use checks it first.
	 */
	private ButtonEvent buttonEvent;

	ImageView iv_countdown_loading;

	Button send_identifying_code;

	TextView r3_texiview_60s;
	
	FrameLayout fram0;
	FrameLayout fram1;
	FrameLayout fram2;
	
	/**
	 * These values are accepted by onButtonEventChange; the value 1 is also reported to
	 * onTimeUpEvent when the countdown ends.
	 */
	public static final int COUNTDOWN_FRAM1_VISIABLE = 1;
	public static final int COUNTDOWN_FRAM2_VISIABLE = 2;
	
	/**
	 * Holds at most one live timer, because setCountDown cancels the previous one before replacing
	 * it.
	 */
	public CountDown mCountDown;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.verification_countdown,
				container, false);

		iv_countdown_loading = (ImageView) view
				.findViewById(R.id.iv_countdown_loading);

		send_identifying_code = (Button) view
				.findViewById(R.id.send_identifying_code);

		r3_texiview_60s = (TextView) view.findViewById(R.id.r3_texiview_60s);
		
		fram0 = (FrameLayout) view.findViewById(R.id.fram0);
		fram1 = (FrameLayout) view.findViewById(R.id.fram1);
		fram2 = (FrameLayout) view.findViewById(R.id.fram2);
		

		return view;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {

		send_identifying_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonEvent != null)
					
					buttonEvent.onButtonEvent();

			}
		});
		


	}

	
	public boolean debug() {
		return false;
	}
	
	/**
	 * Any indexFram other than 1 or 2 changes nothing. time is in seconds: 60 becomes 60000 ms.
	 * The int product overflows beyond about 2147483 seconds.
	 */
	public void onButtonEventChange(int  indexFram,int time){
		if(indexFram ==COUNTDOWN_FRAM1_VISIABLE){
			setFram1Visible();
		}else if(indexFram == COUNTDOWN_FRAM2_VISIABLE){
			fram2.setVisibility(View.VISIBLE);
			fram0.setVisibility(View.GONE);
			fram1.setVisibility(View.GONE);
			// The null check is needed because onDestroy sets the loading image to null.
			if(iv_countdown_loading != null)
			iv_countdown_loading.clearAnimation();
			setCountDown(time * 1000);
		}
		
		
	}
	
	/**
	 * Also called from the timer's onFinish, so the send button comes back once the countdown
	 * ends.
	 */
	private void setFram1Visible(){
		fram1.setVisibility(View.VISIBLE);
		fram0.setVisibility(View.GONE);
		fram2.setVisibility(View.GONE);
		Log.e("awdx", "----------fram1--------"+fram1);
		if(iv_countdown_loading != null)
		iv_countdown_loading.clearAnimation();
	}
	
	/**
	 * The loading image is used without a null check, so this must run before onDestroy clears it.
	 */
	public void setFram0Visible(){
		fram0.setVisibility(View.VISIBLE);
		fram1.setVisibility(View.GONE);
		fram2.setVisibility(View.GONE);
		
		 Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_loading_animation);
			iv_countdown_loading.startAnimation(hyperspaceJumpAnimation);
		
	}

	/**
	 * timeLong is in milliseconds, with one tick per 1000 ms.
	 */
	public void setCountDown(int timeLong) {

		if (mCountDown != null)
			mCountDown.cancel();

		mCountDown = new CountDown(timeLong, 1000);
		
		mCountDown.start();

	}

	public class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

			setFram1Visible();
			
			if (buttonEvent != null)
				buttonEvent.onTimeUpEvent(COUNTDOWN_FRAM1_VISIABLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			 // Integer division truncates, so 29999 ms left shows "29s".
			 r3_texiview_60s.setText(millisUntilFinished / 1000 + "s");

			 // Compares whole seconds, so a tick with 30000 to 30999 ms left triggers it.
			 if(millisUntilFinished/1000 ==30 && buttonEvent != null)
				 buttonEvent.onTimeUpEvent(0);
			

		}

	}

	public void setCallback(ButtonEvent buttonEvent) {

		this.buttonEvent = buttonEvent;

	}
	
	
	/**
	 * Cancelling the timer first keeps onTick and onFinish from touching views after the fragment
	 * is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mCountDown != null) {

			mCountDown.cancel();

			mCountDown = null;

		}

		if (iv_countdown_loading != null) {

			iv_countdown_loading.clearAnimation();

			iv_countdown_loading.setBackgroundResource(0);

			iv_countdown_loading = null;

		}

	}

	/**
	 * Afterwards clicks, ticks and the timer's finish report nothing.
	 */
	public void removeCallback() {

		if (buttonEvent != null) {

			this.buttonEvent = null;

		}

	}

	/**
	 * Has the same effect as tapping the send button, without any UI interaction.
	 */
	public void startTiming() {

		if (buttonEvent != null) {

			buttonEvent.onButtonEvent();

		}

	}

	public interface ButtonEvent {

		public void onButtonEvent();
		
		public void onTimeUpEvent(int indexFram );

	}

}
