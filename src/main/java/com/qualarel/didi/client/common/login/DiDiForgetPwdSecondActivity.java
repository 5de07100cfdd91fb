/*
 * This screen is the second step of password recovery and of binding a phone number. It receives
 * the phone number and an entry code from the starting Intent and immediately starts a 60-second
 * resend countdown. It also listens for incoming SMS messages so a received code can fill the
 * input box. The user can request a new SMS code or a voice code, each behind a captcha dialog.
 * Submitting either checks the code and opens the password-setting screen, or, for entry 55, binds
 * the phone to a third-party login and closes the login screens. Every server call shares the
 * single request field, and all view updates are sent back through runOnUiThread.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.utils.ResourceUtils;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第二步
 */

public class DiDiForgetPwdSecondActivity extends BaseActivity {
    /**
     * Read from the "from" extra and set to -1 when that extra is missing. The value 55 selects
     * the phone-binding path in the titles, the submit logic and the codes sent to the server.
     */
    private int fromType;// 入口
    private String mobileNumber;// 手机号码
    private EditText verifyInput;// 验证码输入框
    private TextView resendButton;// 重新发送
    private RelativeLayout notReceiveLayout;// 收不到验证码布局
    private TextView noReceiveView;// 收不到验证码
    private TextView nextButton;// 提交按钮
    /**
     * Each server call replaces this with a fresh LoginRequest, so it only ever refers to the most
     * recent request.
     */
    private LoginRequest request; // 请求
    /**
     * Stays null until the first startCountDown call and becomes null again after cancelCountDown,
     * which is why both methods check it for null.
     */
    private ResendCountDownTimer countDownTimer = null;
    /**
     * The countdown length in milliseconds. 60000 / 1000 gives the starting label "60s".
     */
    private int countDownMillis = 60000;
    private SMSBroadcastReceiver smsReceiver;
    /**
     * openId and openType are only read on the binding path (fromType 55). Submitting there does
     * nothing if either is empty.
     */
    private String openId;
    private String openType;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls. initData and initListener then use
        // these views, so this method has to run before them.
        setContentView(R.layout.activity_didi_forget_pwd_second);
        verifyInput = (EditText) findViewById(R.id.verifyEditText);
        resendButton = (TextView) findViewById(R.id.getVerify);
        notReceiveLayout = (RelativeLayout) findViewById(R.id.not_receive);
        noReceiveView = (TextView) findViewById(R.id.noReceive);
        nextButton = (TextView) findViewById(R.id.next);
    }

    @Override
    public void initData() {
        // Any extra that is absent comes back as null here. submitNext and the request methods
        // reject an empty mobileNumber with a toast instead of sending it.
        fromType = getIntent().getIntExtra("from", -1);
        mobileNumber = getIntent().getStringExtra("mobile");
        openId = getIntent().getStringExtra("openid");
        openType = getIntent().getStringExtra("openType");
        // 55: 绑定手机号入口
        if (55 == fromType) {
            TitleBarHelper.setTitle(this, "绑定手机号");
            nextButton.setText("确定绑定");
        } else {
            TitleBarHelper.setTitle(this, "密码找回");
            nextButton.setText("下一步");
        }
        // The countdown starts as soon as the screen opens, so the resend button is disabled for
        // the first 60 seconds. The "not received" option only appears once 30 seconds remain.
        startCountDown();
        registerSmsReceiver();
    }

    @Override
    public void initListener() {
        // Each button sends its click to a private method that checks the input before making any
        // network call.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        noReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotReceiveCaptcha();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNext();
            }
        });
    }

    /**
     * Both resend paths run the same checks in the same order: the number must be non-empty, then
     * match DiDiLoginActivity.PHONE_PATTERN. Only then does a captcha dialog open, and the SMS
     * request is sent only after a captcha is entered.
     */
    private void requestVerifyCode() {
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                CaptchaDialog captchaDialog = new CaptchaDialog(this);
                captchaDialog.setCaptchaCallback(new CaptchaDialog.CaptchaCallback() {
                    @Override
                    public void onCaptchaEntered(String captchaCode) {
                        sendVerifyCode(mobileNumber, captchaCode);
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
     * Same checks as requestVerifyCode, but the entered captcha leads to requestVoiceVerify. The
     * two methods differ only in that callback.
     */
    private void showNotReceiveCaptcha() {
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                CaptchaDialog captchaDialog = new CaptchaDialog(this);
                captchaDialog.setCaptchaCallback(new CaptchaDialog.CaptchaCallback() {
                    @Override
                    public void onCaptchaEntered(String captchaCode) {
                        requestVoiceVerify(mobileNumber, captchaCode);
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

    // 点击下一步
    private void submitNext() {
        // Checks run from the outside in, and the first failure shows its own toast. The order is:
        // empty number, empty code, bad number format, then a code shorter than 4 characters. For
        // example, a 3-character code with a valid number shows pwdlogin_yan_error_tip.
        String verify = verifyInput.getText().toString().trim();

        // 判断手机号码
        if (!TextUtils.isEmpty(mobileNumber)) {
            // 判断验证码是否为空
            if (!TextUtils.isEmpty(verify)) {
                // 判断是否为手机号码
                if (mobileNumber.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                    // 判断验证码是否至少4位
                    if (verify.length() >= 4) {
                        // Entry 55 binds the number to the third-party account using openId and
                        // openType. Every other entry only checks the code against the number.
                        if (55 == fromType) {
                            // 第三方登录,先绑定手机号
                            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openType)) {
                                bindMobile(mobileNumber, verify, openId, openType);
                            }
                        } else {
                            checkVerifyCode(mobileNumber, verify);
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.pwdlogin_yan_error_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(this,
                            getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_yan_null_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the number, code and third-party identifiers through request.openLogin. On success it
     * stores the returned user data and the third-party ids, then closes the earlier login and
     * recovery screens.
     */
    private void bindMobile(final String mobile, String verify, final String openId, final String openType) {

        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    // The response body must be JSON with an "info" field. If parsing fails, the
                    // stack trace is printed and the user sees nothing, and the same pattern is
                    // used in every callback in this class.
                    final JsonWrapper data = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = data.getString("info");

                    // Any status other than OK counts as failure, and the server's "info" text is
                    // shown as a toast.
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The "data" object of the response is saved as the user info.
                                    // The open auth code is cleared and the openId and openType
                                    // passed to this call are stored on the application.
                                    JSONObject userInfo = data.getObject("data");
                                    LoginHelper.saveUserInfo(DiDiForgetPwdSecondActivity.this, userInfo);
                                    ClientApplication.getInstance().setOpenAuthCode("");
                                    ClientApplication.getInstance().setOpenId(openId);
                                    ClientApplication.getInstance().setOpenType(openType);

                                    // These three screens are closed through ActivityStack before
                                    // this one finishes, so that leaving this screen does not
                                    // return to a login or recovery step.
                                    ActivityStack.getInstance().finishActivity(DiDiLoginActivity.class);
                                    ActivityStack.getInstance().finishActivity(DiDiSecondLoginActivity.class);
                                    ActivityStack.getInstance().finishActivity(DiDiForgetPwdFirstActivity.class);
                                    // The home tab is only opened when
                                    // DiDiLoginActivity.goHomeAfterLogin is set. Otherwise
                                    // finishing simply reveals whatever lies below the closed
                                    // screens.
                                    if (DiDiLoginActivity.goHomeAfterLogin) {
                                        DiDiForgetPwdSecondActivity.this.startActivity(new Intent(DiDiForgetPwdSecondActivity.this, TabHomeActivity.class));
                                    }
                                    finish();
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiForgetPwdSecondActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        request.setActivity(this);
        request.openLogin(openId, openType, mobile, verify, null, true);

    }

    /**
     * On success the "not received" layout is hidden and the 60-second countdown restarts. On
     * failure the toast shows "info" and the resend button is enabled again.
     */
    private void sendVerifyCode(String mobileNumber, String captchaCode) {
        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper data = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = data.getString("info");
                    switch (response.getStatus()) {
                        case OK:// 发送成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout is hidden so that the next countdown can show it
                                    // again when 30 seconds remain.
                                    notReceiveLayout.setVisibility(View.GONE);
                                    startCountDown();
                                }
                            });

                            break;
                        default:// 发送验证码失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiForgetPwdSecondActivity.this, info, Toast.LENGTH_SHORT);
                                    resendButton.setEnabled(true);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(this);

        // The second argument is "5" for entry 55 and "2" otherwise. The third argument is "0"
        // here, while requestVoiceVerify sends "1" with the same second argument.
        if (55 == fromType) {
            request.getVerifyCode(mobileNumber, "5", "0", captchaCode, null, true);
        } else {
            request.getVerifyCode(mobileNumber, "2", "0", captchaCode, null, true);
        }
    }

    /**
     * Same request shape as sendVerifyCode except the third argument. Success opens
     * VerifyNotReceive instead of restarting the countdown.
     */
    private void requestVoiceVerify(String mobileNumber, String captchaCode) {
        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper data = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = data.getString("info");
                    switch (response.getStatus()) {
                        case OK:// 发送成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(DiDiForgetPwdSecondActivity.this, VerifyNotReceive.class));
                                }
                            });

                            break;
                        default:// 发送验证码失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiForgetPwdSecondActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(this);

        if (55 == fromType) {
            request.getVerifyCode(mobileNumber, "5", "1", captchaCode, null, true);
        } else {
            request.getVerifyCode(mobileNumber, "2", "1", captchaCode, null, true);
        }
    }

    /**
     * Checks the number and code with loginWithVerifyCode. On OK it opens DiDiSettingPwdActivity
     * and does not finish this screen, so going back returns here.
     */
    private void checkVerifyCode(final String mobile, final String verifyCode) {
        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper data = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = data.getString("info");
                    switch (response.getStatus()) {
                        case OK:// 验证成功,进入设置页面
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The checked number and code are passed on with "from" set to
                                    // 2, so the password-setting screen has both values.
                                    Intent settingPwdIntent = new Intent(DiDiForgetPwdSecondActivity.this, DiDiSettingPwdActivity.class);
                                    settingPwdIntent.putExtra("from", 2);
                                    settingPwdIntent.putExtra("mobile", mobile);
                                    settingPwdIntent.putExtra("verify", verifyCode);
                                    startActivity(settingPwdIntent);
                                }
                            });
                            break;
                        default:// 验证失败,提示错误信息
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiForgetPwdSecondActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(this);
        request.loginWithVerifyCode(mobile, verifyCode, null, true);
    }

    /**
     * Any running timer is cancelled first so two timers never update the same label. The button
     * is disabled and shows "60s" right away, before the first tick arrives.
     */
    private void startCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        resendButton.setEnabled(false);
        resendButton.setText(countDownMillis / 1000 + "s");
        countDownTimer = new ResendCountDownTimer(countDownMillis, 1000);
        countDownTimer.start();
    }

    /**
     * Clears the timer so a later startCountDown starts fresh. It also resets the label to the
     * forget_pwd_second_fragment_yan string.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        resendButton.setText(ResourceUtils.getStringById(R.string.forget_pwd_second_fragment_yan));
    }

    /**
     * Registers for the system SMS_RECEIVED broadcast while this screen is alive. The listener
     * puts the received code into the input box.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the highest possible priority, so this receiver is placed as early
        // as possible among receivers of the ordered broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
        smsReceiver.setSmsListener(new SMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // Moving the cursor to the end of the code lets the user keep typing or press
                // submit straight away.
                verifyInput.setText(code);
                verifyInput.setSelection(code.length());
            }
        });
    }


    /**
     * Stops the timer so its callbacks no longer touch the views. Any exception from unregistering
     * the receiver is logged instead of crashing the teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            Logger.error("DiDiForgetPwdSecondActivity", "注销广播异常");
        }
    }

    /**
     * An inner class that updates resendButton and notReceiveLayout of the enclosing activity once
     * per 1000 ms interval.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != resendButton) {
                resendButton.setText(ResourceUtils.getStringById(R.string.forget_pwd_second_fragment_reSend));
            }
            resendButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != resendButton) {
                // The label shows whole seconds, rounded down. For example, 59400 ms left shows
                // "59s".
                resendButton.setText(millisUntilFinished / 1000 + "s");
                // The "not received" layout is shown on the tick where 30 whole seconds remain
                // (for example 30700 ms / 1000 = 30), so the voice-code option appears halfway
                // through the countdown.
                if (millisUntilFinished / 1000 == 30) {
                    notReceiveLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
