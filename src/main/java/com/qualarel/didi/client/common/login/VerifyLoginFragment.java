/*
 * Fragment inside VerifyLogin for signing in with a phone number and a code sent by text message.
 * It binds its views and registers a broadcast receiver that writes received codes into pwdEdit.
 * It also attaches listener classes that read and call package-private members here. Requests go
 * through LoginRequest with a response listener, which posts Messages to handler;
 * VerifyLoginHandler then starts the countdown, shows toasts or calls handleLoginResult.
 * handleLoginResult either opens SettingPwdFragment or stores the login and closes the activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import org.json.JSONObject;

public class VerifyLoginFragment extends Fragment {
    /**
     * Either the context given to the two-argument constructor or, when that is null, the host
     * activity; it is cast to VerifyLogin and Activity later, so it must be one.
     */
    Context context;
    /**
     * Only the two-argument constructor sets this; handleLoginResult uses it for its fragment
     * transactions.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Each request method replaces this, so only the latest LoginRequest is kept.
     */
    private LoginRequest requestTask;

    EditText mobileEdit;
    TextView getCodeView;
    boolean codeSent = false;
    EditText pwdEdit;
    TextView loginButton;
    private TextView readServeView;
    TextView pwdLoginView;
    TextView notReceiveView;
    private ImageView backView;
    /**
     * Read by handleLoginResult, which passes it to SettingPwdFragment and stores it with
     * setYanCode.
     */
    String mobileNumber;
    String inviteCode;
    boolean agreementChecked = false;
    /**
     * Null while no countdown has started or after stopCountDown; startCountDown cancels any old
     * timer before replacing it.
     */
    private CodeCountDownTimer countDownTimer = null;
    /**
     * 60,000 ms, so the label starts at "60s".
     */
    private int countDownMillis = 60 * 1000;
    /**
     * Non-null once registered; registerSmsReceiver checks it so the receiver is never registered
     * twice.
     */
    private SMSBroadcastReceiver smsReceiver;

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment. In
     * that case context comes from getActivity in onCreateView, while fragmentManager stays null.
     */
    public VerifyLoginFragment(){

    }
    @SuppressLint("ValidFragment")
    public VerifyLoginFragment(Context context,android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager=fragmentManager;
    }

    /**
     * Timer that shows the whole seconds left on getCodeView and puts back the resend label when
     * it finishes.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getCodeView != null) {
                getCodeView.setText(ApiConfig.getString(R.string.forget_pwd_second_fragment_reSend));
            }
            getCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView != null) {
                // Integer division drops the fraction; for example, 59,400 ms left shows "59s".
                getCodeView.setText(millisUntilFinished / 1000 + "s");
                // Shows the not-received link at the 30-second mark of the default 60-second
                // count.
                if (millisUntilFinished / 1000 == 30) {//倒计时剩30秒时，提示收不到验证码
                    notReceiveView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Registers one receiver per fragment for the SMS_RECEIVED broadcast at the highest priority
     * value, and sends each received code into pwdEdit.
     */
    private void registerSmsReceiver() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(smsReceiver, intentFilter);
        smsReceiver.setSmsListener(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String message) {
                // setText fires VerifyCodeTextWatcher on pwdEdit just as typing would.
                VerifyLoginFragment.this.pwdEdit.setText(message);
            }
        });
    }

    /**
     * Cancels the countdown, then unregisters the receiver. unregisterReceiver throws if the
     * receiver was never registered, for example when no view was created, so that case is only
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
        // 注销广播
        try {
            context.unregisterReceiver(smsReceiver);

        } catch (Exception e) {
            Logger.logDebug("VerifyLoginFragment", "注销广播异常");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Created with Handler's no-argument constructor, so it runs on the Looper of the thread that
     * builds the fragment; the response listeners post here.
     */
    Handler handler = new VerifyLoginHandler(this);

    /**
     * Must run before initViews and setListeners, which use these views.
     */
    private void bindViews(View view) {
        mobileEdit = (EditText) view.findViewById(R.id.etLoginMobile);
        getCodeView = (TextView) view.findViewById(R.id.get_code);
        pwdEdit = (EditText) view.findViewById(R.id.etLoginPwd);
        loginButton = (TextView) view.findViewById(R.id.tvLoginOperate);
        readServeView = (TextView) view.findViewById(R.id.read_serve);
        pwdLoginView = (TextView) view.findViewById(R.id.go_pwdlogin);
        notReceiveView = (TextView) view.findViewById(R.id.not_receive);
        backView = (ImageView) view.findViewById(R.id.back);
    }

    private void initViews() {
        readServeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Runs each time the view is created; the null check inside keeps it to one receiver.
        registerSmsReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_login, null);
        // Sets the static flag that KeyboardLayoutListener and ScrollLockTouchListener read, which
        // turns on keyboard-driven and touch scrolling.
        VerifyLogin.isFastLoginMode = true;
        // Under the no-argument constructor the host activity becomes the context, and the next
        // line requires it to be a VerifyLogin.
        if (context == null) {
            context = getActivity();
        }
        ((VerifyLogin) context).hideTitleBar();
        bindViews(view);
        initViews();
        setListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * getCodeView and notReceiveView both request a code, through different listener classes;
     * GetCodeClickListener asks for type "5" with its own callback.
     */
    private void setListeners() {
        backView.setOnClickListener(new BackClickListener6(this));
        mobileEdit.addTextChangedListener(new VerifyMobileTextWatcher(this));
        getCodeView.setOnClickListener(new GetCodeClickListener2(this));
        pwdEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
        loginButton.setOnClickListener(new LoginClickListener3(this));
        readServeView.setOnClickListener(new ServiceAgreementClickListener(this));
        pwdLoginView.setOnClickListener(new SwitchToPwdLoginClickListener(this));
        notReceiveView.setOnClickListener(new GetCodeClickListener(this));
    }

    /**
     * 发送验证码请求
     */
    final void requestVerifyCode(String number) {
        // The reply goes to SmsCodeResponseListener, which reports back through handler.
        requestTask = new LoginRequest(new SmsCodeResponseListener(this));
        requestTask.setActivity((Activity) context);
        requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_get_yan));
        requestTask.sendSms(number, "5", "0", null, true);
    }

    /**
     * 请求使用验证码登录
     */
    void loginWithCode(String number, String verifyCode) {
        // The number is also given to VerifyLoginCallback along with the request.
        requestTask = new LoginRequest(new VerifyLoginCallback(this, number));
        requestTask.setActivity((Activity) context);
        requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_login));
        requestTask.loginWithVerifyCode(number, verifyCode, null, true);
    }

    /**
     * 按指定类型获取验证码
     */
    final void requestVerifyCodeWithType(String number, String type) {
        // Same request path as requestVerifyCode, but with the caller's type, "1" instead of "0"
        // as the third argument, and VoiceCodeCallback handling the reply.
        requestTask = new LoginRequest(new VoiceCodeCallback(this));
        requestTask.setActivity((Activity) context);
        requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_get_yan));
        requestTask.sendSms(number, type, "1", null, true);
    }


    /**
     * Any running timer is cancelled first, so countdowns restart rather than stack; the view is
     * disabled and shows the full count at once.
     */
    final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeView.setEnabled(false);
        getCodeView.setText(countDownMillis / 1000 + "s");
        countDownTimer = new CodeCountDownTimer(countDownMillis, 1000L);
        countDownTimer.start();
    }

    /**
     * Cancels and drops the timer and resets the label; it does not change getCodeView's enabled
     * state.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (getCodeView != null) {
            getCodeView.setText(ApiConfig.getString(R.string.forget_pwd_second_fragment_yan));
        }
    }

    public void saveLastMobile(String number) {
        // Stores the number under "mobile" in the private "last_mobile" preferences, replacing any
        // earlier one; commit writes synchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("mobile", number);
        editor.commit();
    }

    /**
     * 当登录结果回调处理
     */
    void handleLoginResult(JSONObject data) {
        JsonWrapper json = new JsonWrapper(data);
        try {
            // isreg picks the path: "0" opens SettingPwdFragment with type 1, "2" opens it with
            // type 33, and any other value is handled as a finished login.
            if ("0".equals(json.getString("isreg"))) {
                Logger.logDebug("VerifyLoginFragment", "未注册");
                // 未注册,跳转设置密码
                ((VerifyLogin) context).scrollToTop();

                // Adding the replacement to the back stack lets a back press return to this
                // fragment.
                android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
                t.replace(R.id.verify_login_fl, new SettingPwdFragment(context,fragmentManager, inviteCode, 1, mobileNumber));
                t.addToBackStack((String) null);
                t.commit();

            } else if ("2".equals(json.getString("isreg"))) {
                ((VerifyLogin) context).scrollToTop();
                android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
                t.replace(R.id.verify_login_fl, new SettingPwdFragment(context,fragmentManager, inviteCode, 33, mobileNumber));
                t.addToBackStack((String) null);
                t.commit();
            } else {
                showToast("登录成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                // The token is stored before the member data is parsed, so it stays saved even if
                // a later step throws.
                ClientApplication.getInstance().setLoginToken(json.getString("logintoken"));

                MemberModel memberInfo = MemberModel.parseFromJson(data);


                DiDiIndex.reloadOnResume = true;
                DiDiIndex.setCarOnResume = true;

                String userid = memberInfo.getUserId();
                // 保存登录信息
                ActivityStack.loginInBackground(context, userid);
                // The typed mobileNumber, not a server field, is written with setYanCode before
                // saving.
                memberInfo.setYanCode(mobileNumber);
                ClientApplication.getInstance().saveLoginInfo(memberInfo);

                // Runs after saveLoginInfo, so the common parameters are rebuilt once the new
                // login is stored.
                ApiConfig.refreshCommonParams();
                Logger.logDebug("VerifyLoginFragment", "保存登录信息");
                Logger.logError("VerifyLoginFragment", "loginUserInfo=" + ClientApplication.getInstance().getLoginInfo().toString());
                //存放最后一次手机号码
                saveLastMobile(ClientApplication.getInstance().getLoginInfo().getMobile());
                ClientApplication.getInstance().setAvatarUrl(ClientApplication.getInstance().getLoginInfo().getPhoto());
                ClientApplication.getInstance().saveAvatar(null);
                ClientApplication.getInstance().setInitialized(true);
                // Runs on a separate plain thread, not on the handler's thread.
                new Thread(new UserInfoRefreshTask(this)).start();
                if (context instanceof VerifyLogin) {
                    ((VerifyLogin) context).finish();
                }

            }
        } catch (Exception e) {
            // An exception from any step is printed and leaves the screen open, while steps
            // already done, such as storing the token, remain in effect.
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast
     */
    void showToast(String message, ToastUtil.ToastStyle style) {
        // Short toast through ToastUtil with this fragment's context, used by the listeners and
        // VerifyLoginHandler.
        ToastUtil.show(context, message, Toast.LENGTH_SHORT, style);
    }
}
