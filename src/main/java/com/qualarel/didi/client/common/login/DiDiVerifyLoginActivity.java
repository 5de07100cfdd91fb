/*
 * Drives a login screen where the user enters a phone number and a code sent by SMS. Base-class
 * hooks bind the views, register an SMS broadcast receiver that fills in the code field, and
 * attach the click handlers. Asking for an SMS or voice code first checks the number against
 * DiDiLoginActivity.PHONE_PATTERN, then shows a CaptchaDialog whose entered value goes into a
 * LoginRequest. Each response callback parses the JSON and applies its UI changes through
 * runOnUiThread. A successful SMS send sets codeSent and starts a 60-second countdown on the
 * request button; login is only sent once codeSent is true, and the server's isreg value then
 * chooses between the password-setting screen and saving the user and closing.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.CarnivalActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonWebViewServer;
import com.qualarel.didi.client.common.utils.ResourceUtils;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滴滴验证码登录页
 */
public class DiDiVerifyLoginActivity extends BaseActivity {

    /**
     * Length of the resend countdown: 60 * 1000 = 60000 ms, which startCountDown shows as "60s".
     */
    private static final int COUNT_DOWN_MILLIS = 60 * 1000;

    private RelativeLayout closeButton;
    private EditText mobileInput;
    private TextView getVerifyButton;
    private EditText verifyCodeInput;
    private TextView loginButton;
    private TextView changePwdButton;
    private TextView agreementLink;
    private TextView notReceiveButton;

    /**
     * Holds the latest LoginRequest; each SMS send, login or voice request builds a new one and
     * overwrites this reference.
     */
    private LoginRequest verifyCodeRequest;
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Set to true only in the success branch of sendSmsCode; onLoginClick refuses to log in while
     * it is false.
     */
    private boolean codeSent = false;
    /**
     * Null until the first successful send; startCountDown cancels any running timer before
     * replacing it, and resetCountDown cancels it and sets it back to null.
     */
    private SmsCountDownTimer countDownTimer = null;
    /**
     * Starting length handed to every new SmsCountDownTimer.
     */
    private int countdownMillis = COUNT_DOWN_MILLIS;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_didi_verify_login);
        closeButton = findViewById(R.id.loginClose);
        mobileInput = findViewById(R.id.mobileEditText);
        getVerifyButton = findViewById(R.id.getVerify);
        verifyCodeInput = findViewById(R.id.verifyEditText);
        loginButton = findViewById(R.id.verifyLogin);
        changePwdButton = findViewById(R.id.changePwdLogin);
        agreementLink = findViewById(R.id.readServe);
        notReceiveButton = findViewById(R.id.notGetVerify);
    }

    @Override
    public void initData() {
        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Registering here keeps the receiver live for the whole activity lifetime; onDestroy
        // unregisters it.
        registerSmsReceiver();
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only this button goes through SafeClickListener, so its handler is onSafeClick rather
        // than onClick.
        getVerifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onGetVerifyClick();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });

        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password login screen and finishes this one so the two login screens
                // do not stack.
                Intent intent = new Intent(DiDiVerifyLoginActivity.this, DiDiLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        notReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotReceiveClick();
            }
        });

        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service agreement in CommonWebViewServer, passing the title and a
                // relative url path as extras.
                Intent intent = new Intent(DiDiVerifyLoginActivity.this, CommonWebViewServer.class);
                intent.putExtra("title", getString(R.string.service_regulation));
                intent.putExtra("url", "/home/config/preview?code=agreementU");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static flags on DiDiLoginActivity choose the exit path: returnToHome brings an
        // existing TabHomeActivity forward (CLEAR_TOP plus SINGLE_TOP) and is reset so it applies
        // once, while goHomeAfterLogin starts the home screen and finishes this one.
        if (DiDiLoginActivity.returnToHome) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            DiDiLoginActivity.returnToHome = false;
        } else if (DiDiLoginActivity.goHomeAfterLogin) {
            startActivity(new Intent(this, TabHomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty number is reported first, then a pattern mismatch; only a valid number opens the
     * captcha dialog, and the SMS request is sent only when the dialog reports an entered captcha.
     */
    private void onGetVerifyClick() {
        // Trimmed so leading or trailing spaces do not fail the pattern match.
        final String mobile = mobileInput.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                final CaptchaDialog captchaDialog = new CaptchaDialog(this);
                captchaDialog.setCaptchaCallback(new CaptchaDialog.CaptchaCallback() {
                    @Override
                    public void onCaptchaEntered(String code) {
                        sendSmsCode(mobile, code);
                    }
                });
                captchaDialog.show();
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks run in this order, each showing its own toast and stopping: empty number, no code
     * requested yet, empty code, bad number, code shorter than 4 characters. Example: with a valid
     * number after a send, "123" stops at the length check while "1234" reaches loginWithCode.
     */
    private void onLoginClick() {
        final String mobile = mobileInput.getText().toString().trim();
        final String code = verifyCodeInput.getText().toString().trim();

        if (!TextUtils.isEmpty(mobile)) {
            if (this.codeSent) {
                if (!TextUtils.isEmpty(code)) {
                    if (mobile.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                        if (code.length() >= 4) {
                            loginWithCode(mobile, code);
                        } else {
                            ToastUtil.show(this, getString(R.string.pwdlogin_yan_error_tip), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.pwdlogin_yan_null_tip), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_get_yan_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same validation as onGetVerifyClick, but the entered captcha leads to requestVoiceCode
     * instead of an SMS send.
     */
    private void onNotReceiveClick() {
        final String mobile = mobileInput.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                final CaptchaDialog captchaDialog = new CaptchaDialog(this);
                captchaDialog.setCaptchaCallback(new CaptchaDialog.CaptchaCallback() {
                    @Override
                    public void onCaptchaEntered(String code) {
                        requestVoiceCode(mobile, code);
                    }
                });
                captchaDialog.show();
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(final String mobile, String captchaCode) {
        // The callback parses the response and reads "info" before branching, so the server
        // message is ready for the failure toast; a JSONException skips both branches and leaves
        // the screen unchanged.
        verifyCodeRequest = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    Logger.log("DiDiVerifyLoginActivity", "receiveInfo.getJsonStr()=" + response.getJson());
                    final String message = jsonWrapper.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            // View updates are posted with runOnUiThread so they run on the main
                            // thread whichever thread delivers the response.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Logger.log("DiDiVerifyLoginActivity", "成功获取短信验证码");
                                    // Marking the code as sent here is what later lets
                                    // onLoginClick proceed.
                                    codeSent = true;
                                    startCountDown();
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtil.show(DiDiVerifyLoginActivity.this, message, Toast.LENGTH_SHORT);
                                    // Makes the request button usable again after a failed send.
                                    getVerifyButton.setEnabled(true);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        verifyCodeRequest.setActivity(this);
        // Differs from the call in requestVoiceCode only in the third argument, "0" here and "1"
        // there.
        verifyCodeRequest.getVerifyCode(mobile, "5", "0", captchaCode, null, true);
    }

    /**
     * 使用验证码登录
     */
    private void loginWithCode(final String mobile, final String code) {
        verifyCodeRequest = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    final String info = jsonWrapper.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Logger.log("DiDiVerifyLoginActivity", "登录成功");
                                    // The "data" object feeds both the isreg checks and, for a
                                    // logged-in user, LoginHelper.saveUserInfo.
                                    JSONObject jsonObject = jsonWrapper.getObject("data");
                                    JsonWrapper dataWrapper = new JsonWrapper(jsonObject);
                                    // isreg "0" and "2" both open DiDiSettingPwdActivity with the
                                    // typed code and number, differing only in the "from" extra (1
                                    // versus 33), and this activity stays open; any other value is
                                    // treated as a completed login.
                                    if ("0".equals(dataWrapper.getString("isreg"))) {
                                        Intent intent = new Intent(DiDiVerifyLoginActivity.this, DiDiSettingPwdActivity.class);
                                        intent.putExtra("verify", code);
                                        intent.putExtra("mobile", mobile);
                                        intent.putExtra("from", 1);
                                        startActivity(intent);
                                    } else if ("2".equals(dataWrapper.getString("isreg"))) {
                                        Intent intent = new Intent(DiDiVerifyLoginActivity.this, DiDiSettingPwdActivity.class);
                                        intent.putExtra("verify", code);
                                        intent.putExtra("mobile", mobile);
                                        intent.putExtra("from", 33);
                                        startActivity(intent);
                                    } else {
                                        // Stores the account, then clears the three temporary
                                        // credentials held by ClientApplication.
                                        LoginHelper.saveUserInfo(DiDiVerifyLoginActivity.this, jsonObject);
                                        ClientApplication.getInstance().setTempAccount("");
                                        ClientApplication.getInstance().setTempPassword("");
                                        ClientApplication.getInstance().setTempToken("");
                                        if (DiDiLoginActivity.goHomeAfterLogin) {
                                            startActivity(new Intent(DiDiVerifyLoginActivity.this, TabHomeActivity.class));
                                        }
                                        // Tells CarnivalActivity to reload before this screen
                                        // finishes, so it reflects the new login.
                                        CarnivalActivity.needReload = true;
                                        finish();
                                    }
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Login failures only show the server's "info" text; the
                                    // entered values stay in place for another try.
                                    ToastUtil.show(DiDiVerifyLoginActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        verifyCodeRequest.setActivity(this);
        verifyCodeRequest.loginWithVerifyCode(mobile, code, null, true);
    }

    /**
     * 未收到验证码
     */
    private void requestVoiceCode(final String mobile, String captchaCode) {
        verifyCodeRequest = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    final String message = jsonWrapper.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Logger.log("DiDiVerifyLoginActivity", "获取成功");
                                    // A successful voice request opens VerifyNotReceive; the
                                    // countdown is not restarted here.
                                    startActivity(new Intent(DiDiVerifyLoginActivity.this, VerifyNotReceive.class));
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtil.show(DiDiVerifyLoginActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        verifyCodeRequest.setActivity(this);
        // Same request as sendSmsCode apart from the third argument.
        verifyCodeRequest.getVerifyCode(mobile, "5", "1", captchaCode, null, true);
    }

    private void startCountDown() {
        // Cancelling the old timer first keeps two timers from writing to the button at once.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // The button is disabled and shows the starting seconds immediately, before the first tick
        // arrives.
        getVerifyButton.setEnabled(false);
        getVerifyButton.setText((countdownMillis / 1000) + "s");
        getVerifyButton.setTextColor(Color.parseColor("#999999"));

        // Ticks every 1000 ms over countdownMillis, so a full run covers 60 ticks.
        countDownTimer = new SmsCountDownTimer(countdownMillis, 1000);
        countDownTimer.start();
    }

    /**
     * Stops and drops the timer and restores the original request label; the button's enabled
     * state is left as it is.
     */
    private void resetCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getVerifyButton.setText(ResourceUtils.getStringById(R.string.forget_pwd_second_fragment_yan));
        getVerifyButton.setTextColor(Color.parseColor("#ff5555"));
    }

    /**
     * 注册短信验证码广播接收器
     */
    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        // Listens for incoming SMS broadcasts at the highest priority an IntentFilter allows.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
        // The listener gets a code string from SMSBroadcastReceiver, writes it into the code field
        // and puts the cursor after its last character.
        smsReceiver.setSmsListener(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                verifyCodeInput.setText(code);
                verifyCodeInput.setSelection(code.length());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its callbacks from touching views after the activity is
        // destroyed.
        resetCountDown();
        // A failed unregister is caught and only logged, so destruction still completes.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            Logger.log("DiDiVerifyLoginActivity", "注销广播异常");
        }
    }

    /**
     * Drives the request button while a code is pending: onTick shows the whole seconds left, and
     * onFinish switches the label to the resend text and re-enables the button.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getVerifyButton != null) {
                getVerifyButton.setText(ResourceUtils.getStringById(R.string.forget_pwd_second_fragment_reSend));
                getVerifyButton.setTextColor(Color.parseColor("#ff5555"));
            }
            // Re-enabling lets the user ask for a new code once the wait is over.
            getVerifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getVerifyButton != null) {
                // Integer division drops the remainder, for example 45678 ms gives "45s".
                getVerifyButton.setText((millisUntilFinished / 1000) + "s");
                // The "not received" option appears once the count reads 30, for example at 30999
                // ms since 30999 / 1000 = 30; a second tick in that window would only set the same
                // visibility again.
                if (millisUntilFinished / 1000 == 30) {
                    notReceiveButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
