/*
 * Screen for entering a verification code sent to a phone, used for resetting a password, logging
 * in with a code, or binding a phone to a third-party login. On its first resume it starts a 60
 * second resend countdown and registers an SMS receiver that fills in the code when a text
 * arrives. Button listeners call the request methods here, and each request reports back through a
 * callback that posts an arg1 code to the ForgetPwdMessageHandler. onLoginSuccess stores the token
 * and member data in ClientApplication and then updates the saved mobile and avatar.
 */
package com.qualarel.didi.client.common.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用验证码重置密码
 */
public class ForgetPwdSecondFragment extends Fragment {

    Context context;
    /**
     * Despite its name this holds the FragmentManager passed in by the constructors.
     */
    android.support.v4.app.FragmentManager activity;

    String mobile ;
    String verifyCode;
    /**
     * Only requestVoiceCode reads this: a value of 3 picks a different SMS type argument.
     */
    int scene;
    private String type;
    private String openId;
    private SMSBroadcastReceiver smsReceiver;     //短信监听

    /**
     * Set on the first onResume so the countdown starts once and is not restarted when the user
     * comes back to the screen.
     */
    boolean codeSent = false;   //短信是否已发送
    ResendCountDown countDownTimer = null;     //定时器
    private int countDownMillis = 60 * 1000;   //定时器时间
    /**
     * Made during construction, so handleMessage runs on the thread that created the fragment.
     */
    Handler handler = new ForgetPwdMessageHandler(this);

    private TextView mobileShow;
    EditText codeInput;
    TextView getCodeButton;
    TextView operateButton;
    RelativeLayout notReceiveLayout;
    private LoginRequest request;
    private TextView noReceiveText;

    @SuppressLint("ValidFragment")
    public ForgetPwdSecondFragment(Context context,android.support.v4.app.FragmentManager childFragmentManager,String mobile, int scene, String verifyCode, String type, String openId) {
        this.context = context;
        this.activity = childFragmentManager;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.scene = scene;
        this.type = type;
        this.openId = openId;
    }

    @SuppressLint("ValidFragment")
    public ForgetPwdSecondFragment(Context context, android.support.v4.app.FragmentManager childFragmentManager, String mobile, String verifyCode) {
        this.context = context;
        this.activity = childFragmentManager;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    /**
     * Leaves context, mobile and verifyCode null, so the view setup, which formats mobile and
     * casts context, throws if this instance is shown.
     */
    public ForgetPwdSecondFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd_second, null);
        // Cleared before the view is built so the PwdLogin host hides its back button while this
        // step is shown.
        PwdLogin.showBackButton = false;
        // Views must be bound before initUi and bindListeners, which both use the fields filled
        // here.
        bindViews(view);
        initUi();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep updating the button after the fragment is
        // destroyed.
        stopCountDown();
        try {
            ((PwdLogin)context).unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            Logger.logDebug("ForgetPwdSecondFragment", "注销广播异常");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 注册短信接收
     */
    private void registerSmsReceiver(){
        // Returns early so a second call does not register a second receiver for the same
        // broadcasts.
        if (smsReceiver != null) return;

        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Sets the highest priority integer so this receiver is offered the SMS broadcast as early
        // as ordered delivery allows.
        intentFilter.setPriority(Integer.MAX_VALUE);


        ((PwdLogin)context).registerReceiver(smsReceiver, intentFilter);
        // The listener is attached after registration, so an SMS that arrives in between reaches a
        // receiver with no listener set.
        smsReceiver.setSmsListener(new SmsCodeListener2(this));
    }

    @Override
    public void onResume() {

        if (!codeSent) {
            startCountDown();
            codeSent = true;
        }
        super.onResume();
    }

    private void bindViews(View convenrtView) {
        mobileShow = (TextView) convenrtView.findViewById(R.id.tvVCMobileShow);
        codeInput = (EditText) convenrtView.findViewById(R.id.etLoginVertificationCode);
        getCodeButton = (TextView) convenrtView.findViewById(R.id.tvLoginVerificationCodeGet);
        operateButton = (TextView) convenrtView.findViewById(R.id.tvLoginOperate);

        notReceiveLayout = (RelativeLayout) convenrtView.findViewById(R.id.not_receive);
        noReceiveText = (TextView) convenrtView.findViewById(R.id.noReceive);

    }


    private void initUi() {
        ((PwdLogin)context).showTitleBar();
        // The view is looked up by a fixed id of 5 on the host activity and cast to TextView; if
        // no such view exists this throws.
        TextView titleBar = (TextView) ((PwdLogin)context).findViewById(5);
        titleBar.setText(ApiConfig.getString(R.string.forget_pwd_second_fragment_input_yan));

        mobileShow.setText(formatMobile(mobile));
        noReceiveText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Called from initUi, so the receiver is registered every time the view is built, guarded
        // by the null check inside.
        registerSmsReceiver();
    }

    private void bindListeners() {
        //获取语音验证码
        getCodeButton.setOnClickListener(new ResendVoiceClick(this));

        codeInput.addTextChangedListener(new VerifyCodeWatcher(this));

        operateButton.setOnClickListener(new VerifyClickListener(this));

        noReceiveText.setOnClickListener(new SendCodeClick(this));

    }

    /**
     * 使用验证码登录
     *
     * @param mobile
     * @param verificationCode
     */
    void loginWithCode(final String mobile, final String verificationCode) {
        // The callback gets the mobile and code so it can use them once the server replies.
        LoginRequest loginRequest = new LoginRequest(new LoginCallback(this,mobile,verificationCode));
        loginRequest.setActivity((Activity) context);
        loginRequest.setLoadingMessage(ApiConfig.getString(R.string.pwdlogin_request_login));
        loginRequest.loginWithVerifyCode(mobile, verificationCode, null, true);
    }

    /**
     * Splits an 11-digit number into 3-4-4 groups, e.g. "13812345678" becomes "+86 138-1234-5678";
     * anything shorter than 11 characters throws.
     */
    private String formatMobile(String mobileStr) {
        return "+86 " + mobileStr.subSequence(0, 3) + "-" + mobileStr.subSequence(3, 7) + "-" + mobileStr.subSequence(7, 11);
    }


    /**
     * 重新获取手机验证码
     *
     * @param mobile
     */
    final void requestVerifyCode(final String mobile, final String mobile_YanZheng) {
        this.request = new LoginRequest(new VoiceCodeCallback2(this));
        request.setActivity((Activity) context);
        request.setLoadingMessage(ApiConfig.getString(R.string.pwdlogin_request_get_yan));
        // The second argument comes straight from the caller and the third is fixed at "1", unlike
        // requestVoiceCode, which passes "0".
        request.sendSms(mobile, mobile_YanZheng, "1", null, true);
    }

    /**
     * 绑定手机
     */
	final void bindMobile() {
        this.request = new LoginRequest(new BindCallback(this));
        request.setActivity((Activity) context);
        Logger.logDebug("ForgetPwdSecondFragment","openid="+openId+"type="+type+",mobile="+mobile);
        request.setLoadingMessage(ApiConfig.getString(R.string.pwdlogin_request_bind));
        // The typed code is sent to openLogin as its invite code argument, together with the
        // stored openId, type and mobile.
        String inviteCode = codeInput.getText().toString().trim();
        request.openLogin(openId, type, mobile, inviteCode, null, true);
    }

    /**
     * 获取验证码
     */

	final void requestVoiceCode(String moblie) {
        this.request = new LoginRequest(new VerifyCodeCallback(this));
        request.setActivity((Activity) context);
        request.setLoadingMessage(ApiConfig.getString(R.string.pwdlogin_request_get_yan));

        // Scene 3 sends SMS type "5" and every other scene sends "2"; both pass "0" as the third
        // argument.
        if (scene == 3) {
            request.sendSms(moblie, "5", "0", null, true);
        } else {
            request.sendSms(moblie, "2", "0", null, true);
        }
    }


    public void saveLastMobile(String mobile) {
        SharedPreferences spf = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("mobile", mobile);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    void onLoginSuccess(JSONObject member) {

        //保存用户登录信息
        try {
            // A missing logintoken throws JSONException here and skips saving the member model.
            ClientApplication.getInstance().setLoginToken(member.getString("logintoken"));

            MemberModel memberModel = MemberModel.parseFromJson(member);
            ClientApplication.getInstance().saveLoginInfo(memberModel);
            // Sets both DiDiIndex flags so that screen reloads and resets its car state on its
            // next resume.
            DiDiIndex.reloadOnResume = true;
            DiDiIndex.setCarOnResume = true;

            String usrs = memberModel.getUserId();
            ActivityStack.loginInBackground(context, usrs);            //登录后执行此方法

            Logger.logDebug("ForgetPwdSecondFragment", "保存登录信息");

        } catch (JSONException e) {
            // After a parse failure the steps below still run, using whatever login info the
            // application already holds.
            e.printStackTrace();
        }

        // Refreshes the common request parameters after the new token has been stored, so later
        // requests use it.
        ApiConfig.refreshCommonParams();

        Logger.logError("ForgetPwdSecondFragment", "loginUserInfo=" + ClientApplication.getInstance().getLoginInfo().toString());

        saveLastMobile(ClientApplication.getInstance().getLoginInfo().getMobile());

        ClientApplication.getInstance().setAvatarUrl(ClientApplication.getInstance().getLoginInfo().getPhoto());

        ClientApplication.getInstance().saveAvatar((ImageView) null);

    }

    void showToast(String info, ToastUtil.ToastStyle toastStyle) {
        ToastUtil.showToast(context, info, 0, toastStyle);
    }

    /**
     * 开始倒计时
     */
	final void startCountDown() {
        // Cancels any running timer so two timers never update the button at once.
        if (countDownTimer != null) countDownTimer.cancel();

        getCodeButton.setEnabled(false);
        // Shows the full seconds right away, e.g. 60000 ms becomes "60s".
        getCodeButton.setText((countDownMillis / 1000) + "s");

        countDownTimer = new ResendCountDown(countDownMillis, 1000);

        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        getCodeButton.setText(ApiConfig.getString(R.string.forget_pwd_second_fragment_yan));
    }

    /**
     * Drives the resend button's text each second and lets the user resend when time runs out.
     */
    class ResendCountDown extends CountDownTimer {

        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (ForgetPwdSecondFragment.this.getCodeButton != null) {
                ForgetPwdSecondFragment.this.getCodeButton.setText(ApiConfig.getString(R.string.forget_pwd_second_fragment_reSend));
            }

            ForgetPwdSecondFragment.this.getCodeButton.setEnabled(true);
            ForgetPwdSecondFragment.this.getCodeButton.setBackgroundResource(R.drawable.selector_login_yan_btn);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (ForgetPwdSecondFragment.this.getCodeButton != null) {

                ForgetPwdSecondFragment.this.getCodeButton.setText((millisUntilFinished / 1000) + "s");

                // Integer division makes any remaining time from 30000 to 30999 ms count as 30, so
                // the not-received link shows once half the 60 seconds have passed.
                if ((millisUntilFinished / 1000) == 30) {  //显示收不到验证码

                    ForgetPwdSecondFragment.this.notReceiveLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
