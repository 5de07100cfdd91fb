/*
 * Verification-code countdown fragment that switches among three frames: idle, resend and
 * countdown. updateState picks a frame and, for the countdown, starts SendCodeTimer. The timer
 * updates the seconds label on each tick and notifies the CountdownListener when 30 seconds remain
 * and again when it ends. On finish it returns to the resend frame and relabels the send button.
 * Views are bound in createContentView, and onDestroy cancels the timer and releases the loading
 * icon.
 */
package com.qualarel.didi.client.setting;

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

    ImageView loadingIcon;
    Button sendCodeButton;
    TextView countdownText;

    FrameLayout idleFrame;
    FrameLayout resendFrame;
    FrameLayout countdownFrame;

    public SendCodeTimer timer;

    CountdownListener listener;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verification_countdown, container, false);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_countdown_loading);
        sendCodeButton = (Button) view.findViewById(R.id.send_identifying_code);
        countdownText = (TextView) view.findViewById(R.id.r3_texiview_60s);
        idleFrame = (FrameLayout) view.findViewById(R.id.fram0);
        resendFrame = (FrameLayout) view.findViewById(R.id.fram1);
        countdownFrame = (FrameLayout) view.findViewById(R.id.fram2);
        return view;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
    }

    /**
     * State 1 shows the resend frame, state 2 shows the countdown frame and starts the timer, and
     * any other value changes nothing. timeout is in seconds, so 60 starts a 60000 ms countdown.
     */
    public void updateState(int state, int timeout){
        if(state == 1){
            showResendState();
        }else if(state == 2){
            countdownFrame.setVisibility(View.VISIBLE);
            idleFrame.setVisibility(View.GONE);
            resendFrame.setVisibility(View.GONE);

            if(loadingIcon != null){
                loadingIcon.clearAnimation();
            }

            startCountdown(timeout * 1000);
        }
    }

    private void showResendState(){
        resendFrame.setVisibility(View.VISIBLE);
        idleFrame.setVisibility(View.GONE);
        countdownFrame.setVisibility(View.GONE);

        Log.e("awdx", "----------fram1--------"+resendFrame);

        if(loadingIcon != null){
            loadingIcon.clearAnimation();
        }
    }

    /**
     * Cancels any running timer before replacing it, so repeated calls never leave two timers
     * writing to the label. Ticks come every 1000 ms.
     */
    public void startCountdown(int timeout){
        if(timer != null){
            timer.cancel();
        }
        timer = new SendCodeTimer(timeout,1000);
        timer.start();
    }


    public  void setCountdownListener(CountdownListener listener){
        this.listener = listener;
    }





    /**
     * An inner class, so its callbacks can reach the fragment's views and listener. The listener
     * must be set before the timer ticks, because both callbacks call it without a null check.
     */
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showResendState();
            sendCodeButton.setText("重发");
            listener.onCountdownStateChanged(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as 59s.
            countdownText.setText(millisUntilFinished / 1000 + "s");

            // with 30 seconds left, notify the listener and show the hint on the activity
            if (millisUntilFinished / 1000 == 30) {
                // The cast below requires the host activity to be a PersonalSettingChagePhoneTwo.
                listener.onCountdownStateChanged(0);
                ((PersonalSettingChagePhoneTwo)(getActivity())).setNotReceiveVisible(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls, which would otherwise touch this
        // fragment's views after it is destroyed.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(loadingIcon != null){
            loadingIcon.clearAnimation();
            loadingIcon.setBackgroundResource(0);
            loadingIcon = null;
        }
    }

    /**
     * State 0 is sent when 30 seconds remain, and state 1 is sent when the countdown ends.
     */
    public static interface CountdownListener{
        public void onCountdownStateChanged(int state);
        public void onCountdownStart();
    }

}
