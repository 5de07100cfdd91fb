/*
 * Lets the user enter a new password twice and, based on the "from" intent extra, either registers
 * the account or resets a forgotten password, using the mobile and verify code passed in the
 * intent. initData reads the extras and shows or hides the mobile label and referral field. submit
 * validates the input and picks registerWithVerify or resetPassword. On success, ActivityStack
 * closes the earlier login or forgot-password screens along with this one. A referral-code problem
 * opens a confirm dialog that can resend registration without the code.
 */
package com.qualarel.didi.client.common.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiSettingPwdActivity extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Starts as -1 when the extra is missing; no case matches -1, so the screen keeps its layout
     * defaults and submit sends nothing even after valid input.
     */
    private int fromType;
    private String mobile, verifyCode;
    private LoginRequest request;
    private TextView mobileText, finishButton;
    private EditText pwdFirstEdit, pwdSecondEdit, recommendEdit;
    private LinearLayout recommendLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_didi_setting_pwd);
        mobileText = (TextView) findViewById(R.id.settingPwdMobile);
        pwdFirstEdit = (EditText) findViewById(R.id.pwdFirst);
        pwdSecondEdit = (EditText) findViewById(R.id.pwdSecond);
        recommendEdit = (EditText) findViewById(R.id.recommendEditText);
        finishButton = (TextView) findViewById(R.id.setPwdFinish);
        recommendLayout = (LinearLayout) findViewById(R.id.recommendLL);
    }

    @Override
    public void initData() {
        // mobileText and recommendLayout must already be bound by initView before this runs.
        fromType = getIntent().getIntExtra("from", -1);
        mobile = getIntent().getStringExtra("mobile");
        verifyCode = getIntent().getStringExtra("verify");
        TitleBarHelper.setTitle(this, "设置密码");
        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText(mobile);
        }

        /*
		 * 1:注册 2:忘记密码
		 */
        switch (fromType) {
        // Registration hides the mobile number and shows the optional referral-code field.
        case 1:
            mobileText.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
            mobileText.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.GONE);
            break;
        // from=33 hides both views and, in submit, registers without a referral code.
        case 33:
            recommendLayout.setVisibility(View.GONE);
            mobileText.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void initListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both entries are trimmed before the checks, so surrounding spaces are not counted toward
        // the 6-character minimum.
        String pwdFirst = pwdFirstEdit.getText().toString().trim();
        String pwdSecond = pwdSecondEdit.getText().toString().trim();
        String recommend = recommendEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(pwdFirst)) {
            if (pwdFirst.length() >= 6) {
                if (!TextUtils.isEmpty(pwdSecond)) {
                    if (pwdSecond.length() >= 6) {
                        // The checks run in order: first entry present and at least 6 characters,
                        // second entry present and at least 6 characters, then both equal. Only
                        // after all pass does fromType pick the request; pwdSecond is the value
                        // sent.
                        if (pwdFirst.equals(pwdSecond)) { // 两次密码输入相同
                            switch (fromType) {
                            case 1: // 注册
                                if (!TextUtils.isEmpty(recommend)) {
                                    // A referral code must be 4 to 11 characters. For example,
                                    // "123" has three, so it opens the error dialog instead of
                                    // registering; an empty field registers with "".
                                    if (recommend.length() >= 4 && recommend.length() <= 11) {
                                        registerWithVerify(mobile, pwdSecond, verifyCode, recommend);
                                    } else {
                                        showRecommendError(getString(R.string.pwdlog_recomd_number_error), pwdSecond);
                                    }
                                } else {
                                    registerWithVerify(mobile, pwdSecond, verifyCode, "");
                                }
                                break;
                            case 2: // 忘记密码
                                resetPassword(mobile, pwdSecond, verifyCode);
                                break;
                            // This case never reads the referral field, even if it has text.
                            case 33:
                                registerWithVerify(mobile, pwdSecond, verifyCode, "");
                                break;
                            default:
                                break;
                            }
                        } else { // 两次密码输入不相同
                            ToastUtil.show(this, getString(R.string.pwdlogin_pwd_no_same), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.pwdlogin_pwd_error_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.pwdlogin_reset_pwd_null_tip), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_pwd_error_tip), Toast.LENGTH_SHORT);
            }
            /* 密码为空 */
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_pwd_null_tip), Toast.LENGTH_SHORT);
        }
    }


    /***********************************************************************************************
     * 网络请求及回调方法处理
     **********************************************************************************************/
    private void registerWithVerify(String mobile, final String password, String verify, String recommend) {
        // On OK, the user info is saved, and DiDiVerifyLoginActivity, DiDiLoginActivity and
        // DiDiSecondLoginActivity are closed through ActivityStack before this screen finishes, so
        // the user does not land back on a login screen.
        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                    final String info = json.getString("info");
                    switch (response.getStatus()) {
                    case OK:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = json.getObject("data");
                                ToastUtil.show(DiDiSettingPwdActivity.this, info, Toast.LENGTH_SHORT);
                                LoginHelper.saveUserInfo(DiDiSettingPwdActivity.this, data);
                                ActivityStack.getInstance().finishActivity(DiDiVerifyLoginActivity.class);
                                ActivityStack.getInstance().finishActivity(DiDiLoginActivity.class);
                                ActivityStack.getInstance().finishActivity(DiDiSecondLoginActivity.class);
                                finish();
                            }
                        });
                        break;
                    default:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A "status" of 2 in the body sends the message to the referral
                                // dialog, where the user can retry without the code. Any other
                                // status shows the message as a toast.
                                if (2 == json.getInt("status")) {
                                    showRecommendError(info, password);
                                } else {
                                    ToastUtil.show(DiDiSettingPwdActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        break;
                    }
                } catch (JSONException e) {
                    // A body that does not parse as JSON is only printed to the log; the user gets
                    // no message.
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(this);
        request.register(mobile, CryptoUtils.encrypt(password), verify, recommend, null, true);
    }

    private void resetPassword(String mobile, String password, String verify) {
        request = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    JSONObject origin = new JSONObject(response.getBody());
                    JsonWrapper json = new JsonWrapper(origin);
                    final String info = json.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiSettingPwdActivity.this, info, Toast.LENGTH_SHORT);
                                    // Clears the stored login type and open id after a reset, then
                                    // closes both forgot-password screens and this one.
                                    ClientApplication.getInstance().setLoginType(null);
                                    ClientApplication.getInstance().setOpenId(null);
                                    ActivityStack.getInstance().finishActivity(DiDiForgetPwdFirstActivity.class);
                                    ActivityStack.getInstance().finishActivity(DiDiForgetPwdSecondActivity.class);
                                    finish();
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiSettingPwdActivity.this, info, Toast.LENGTH_SHORT);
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
        // The password is encrypted before sending; mobile and verify come unchanged from the
        // intent extras.
        request.setPassword(mobile, CryptoUtils.encrypt(password), verify, null, true);
    }

    private void showRecommendError(String message, final String password) {
        // The dialog's two choices lead to the onConfirm and onCancel callbacks below.
        DialogUtils.showConfirmDialog(this, message, "重新填写", "继续注册",
        new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Resends registration with the same mobile, password and verify code but an empty
                // referral code.
                registerWithVerify(mobile, password, verifyCode, "");
            }
            @Override
            public void onCancel() {
                // Only empties the referral field; no request is sent, so the user can type a new
                // code and press finish again.
                recommendEdit.setText("");
            }
        }).show();
    }
}
