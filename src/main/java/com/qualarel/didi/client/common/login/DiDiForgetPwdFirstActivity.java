/*
 * First step of password recovery, or of phone binding when the "from" extra is 55: it checks the
 * mobile number, asks for a captcha, and requests a verification code. The source type decides
 * three things: the title, the type argument sent with the code request, and whether the openid
 * and openType extras are passed on. A verification code is requested only after the captcha
 * dialog returns a code. Only an OK response opens the second step, carrying the mobile number.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码找回 第一步，输入手机号
 */
public class DiDiForgetPwdFirstActivity extends BaseActivity {

    private EditText mobileInput;
    private TextView nextButton;

    private LoginRequest verificationRequest;
    //来源，55：绑定手机
    private int sourceType = -1;
    /**
     * Replaced in initData by getStringExtra, which yields null when the extra is absent; these
     * are only passed on in the binding flow.
     */
    private String openId = "";
    private String openType = "";


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_didi_forget_first);
        mobileInput = (EditText) findViewById(R.id.mobileEditText);
        nextButton = (TextView) findViewById(R.id.next);
    }

    @Override
    public void initData() {
        // A missing "from" extra gives -1, which takes the password-recovery path.
        sourceType = getIntent().getIntExtra("from",-1);
        if(55 ==sourceType){
            TitleBarHelper.initTitleBar(DiDiForgetPwdFirstActivity.this, "绑定手机号码");
        }else{
            TitleBarHelper.initTitleBar(DiDiForgetPwdFirstActivity.this, "密码找回");
        }
        openId = getIntent().getStringExtra("openid");
        openType = getIntent().getStringExtra("openType");
    }

    @Override
    public void initListeners(){
        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                checkMobileAndVerify();
            }
        });
    }

    private void checkMobileAndVerify(){
        // The input is trimmed, so a field holding only spaces counts as empty and shows the
        // empty-number tip.
        final String mobile = this.mobileInput.getText().toString().trim();
        if(!TextUtils.isEmpty(mobile)){
            // String.matches must match the whole input against the pattern shared with the login
            // screen, so a valid number with extra characters fails.
            if (mobile.matches(DiDiLoginActivity.PHONE_PATTERN)){
                //弹出输入验证码dialog
                CaptchaDialog captchaDialog = new CaptchaDialog(this);
                // The mobile value is final so this callback can capture it and send it with the
                // code the user enters.
                captchaDialog.setCaptchaCallback(new CaptchaDialog.CaptchaCallback(){
                    @Override
                    public void onCaptchaEntered(String captchaCode){
                        requestVerifyCode(mobile, captchaCode);
                    }
                });
                captchaDialog.show();

            }else{
                ToastUtil.showToast(this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
            }
        }else{
            ToastUtil.showToast(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    private void requestVerifyCode(final String mobile, String captchaCode){
        verificationRequest = new LoginRequest(new ResponseCallback(){
            @Override
            public void onResponse(ResponseCallback.Response response){
                try{
                    // The body is parsed and "info" read before the status is checked, so a body
                    // that fails to parse ends in the catch block and neither branch runs.
                    JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = json.getString("info");

                    switch(response.getStatus()){
                        case OK:
                            // The work is posted with runOnUiThread, so the next screen always
                            // starts on the main thread, whichever thread delivers the response.
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run(){
                                    Intent intent = new Intent(DiDiForgetPwdFirstActivity.this, DiDiForgetPwdSecondActivity.class);
                                    // Only the binding flow passes on "from", openid and openType,
                                    // so the second step can tell the two flows apart.
                                    if (55 ==sourceType){
                                        intent.putExtra("from", 55);
                                        intent.putExtra("openid", openId);
                                        intent.putExtra("openType", openType);
                                    }
                                    intent.putExtra("mobile", mobile);

                                    startActivity(intent);
                                }
                            });

                            break;

                        // Every status other than OK shows the server's "info" text as a toast,
                        // and the user stays on this screen.
                        default:
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run(){
                                    ToastUtil.showToast(DiDiForgetPwdFirstActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        verificationRequest.setActivity(this);
        // The two flows differ only in the second argument, "5" for binding and "2" for recovery;
        // everything else sent is the same.
        if(55 == sourceType){
            verificationRequest.getVerifyCode(mobile, "5", "0", captchaCode, null, true);
        }else{
            verificationRequest.getVerifyCode(mobile, "2", "0", captchaCode, null, true);
        }
    }
}
