/*
 * Second step of changing or binding the phone number: it shows the number, takes the SMS code and
 * sends it with the matching request. Tapping Done calls sendRequest with typeBind when an openid
 * extra is present, and with typeVerify otherwise. Successful binds and updates update the stored
 * login info, and a resend replaces serverCode. A countdown fragment and a saved start time
 * control the resend window. An SMS receiver is registered in onStart and unregistered in
 * onDestroy. The back key reopens PersonalSettingChagePhoneOne.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.login.LoginRequest;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.login.SMSBroadcastReceiver;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingChagePhoneTwo extends BaseActivity {
    private TextView phoneText;
    EditText codeInput;
    /**
     * The code as a string: it starts from the "code" int extra (or "-1" when that extra is
     * missing) and a successful resend replaces it.
     */
    String serverCode;
    private TextView overText;
    String phone;
    private PersonalRequest request;
    /**
     * The request kinds that sendRequest accepts: 0 resends the SMS, 1 verifies a new number, and
     * 2 binds the number to a third-party account.
     */
    int typeSendCode = 0;
    int typeVerify = 1;
    int typeBind = 2;
    VerificationCountdownFragment countdownFragment;
    private TextView noReceiveText;
    private RelativeLayout resendLayout;
    /**
     * Whole seconds left in the 61-second resend window, passed to the countdown fragment.
     */
    long remainingSeconds;
    private SMSBroadcastReceiver smsReceiver;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    String openId;

    private String type;

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_setting_bindingphone_next);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        codeInput = (EditText) findViewById(R.id.etCode);
        overText = (TextView) findViewById(R.id.tvOver);
        resendLayout = (RelativeLayout) findViewById(R.id.not_receive);
        noReceiveText = (TextView) findViewById(R.id.noReceive);
        countdownFragment = (VerificationCountdownFragment) getSupportFragmentManager()
                .findFragmentById(R.id.verificationFragment);
        // The "time" key in this preference file holds the moment the countdown started, in epoch
        // milliseconds.
        prefs = getSharedPreferences("yanzhengma", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // For example, an extra of 123456 gives "123456"; a missing extra gives "-1".
        serverCode = getIntent().getIntExtra("code", -1) + "";
        phone = getIntent().getStringExtra("phone");
        openId = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        if (openId != null && !"".equals(openId)) {
            CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_cen_logout_bangdin), new VerifyBindTitleBackListener(this));
        } else {
            CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_cen_logout_update_bangdin), new VerifyUpdateTitleBackListener(this));
        }
    }

    @Override
    public void initData() {
        // Only numbers longer than 10 characters are formatted, such as "13812345678", which
        // becomes "+86 138-1234-5678".
        if (phone.length() > 10) {
            phoneText.setText("+86 " + phone.substring(0, 3) + "-"
                    + phone.substring(3, 7) + "-" + phone.substring(7));
        }
        noReceiveText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initEvents() {
        // Done sends the code: a new number for the account, or the number bound to a third-party account.
        overText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(openId != null && !"".equals(openId) ? typeBind : typeVerify);
            }
        });
        countdownFragment.setListener(new CountdownListener(this));
        // The start time is saved just before it is read back, so the elapsed time below is close
        // to zero and the check normally passes.
        prefsEditor.putLong("time", System.currentTimeMillis());
        prefsEditor.commit();
        // Resume the countdown with the seconds left of the 61-second window
        if ((System.currentTimeMillis() - prefs.getLong("time", 0)) < 61000L) {
            // Example: an elapsed time of 500 ms gives (61000 - 500) / 1000 = 60 by integer
            // division, and an elapsed time of 0 ms gives 61.
            remainingSeconds = (System.currentTimeMillis() - prefs.getLong(
                    "time", 0));
            remainingSeconds = (61000L - remainingSeconds) / 1000;
            countdownFragment.updateState(2, (int) remainingSeconds);
        }
        noReceiveText.setOnClickListener(new NoReceiveClickListener(this));
    }





    /**
     * Builds one PersonalRequest for the chosen kind. VerifyRequestCallback receives the same kind
     * so it can tell the replies apart. The field request is replaced each time, so onDestroy can
     * cancel only the latest request.
     */
    void sendRequest(int type) {
        request = new PersonalRequest(new VerifyRequestCallback(this, type));
        HashMap<String, String> paramMap = new HashMap<String, String>();
        request.setActivity(this);
        // Resend: "2" in bind mode and "1" in update mode, matching the previous screen.
        if (type == typeSendCode) {
            request.setTag(getResources().getString(R.string.didi_setting_accout_get1));
            paramMap.put("mobile", phone);
            if(openId != null && !"".equals(openId)){
                paramMap.put("type", "2");
            } else {
                paramMap.put("type", "1");
            }
            paramMap.put("app", "1");
            request.sendSms(paramMap);
        } else if (type == typeVerify) {
            request.setTag(getResources().getString(R.string.didi_setting_accout_get2));
            paramMap.put("id",
                    ClientApplication.getInstance().getLoginInfo()
                            .getUserId());
            paramMap.put("appid", "1");
            paramMap.put("mobile", phone);
            paramMap.put("verify", codeInput.getText().toString().trim());
            request.editMobile(paramMap);
        } else if (type == typeBind) {
            request.setTag(getResources().getString(R.string.didi_setting_accout_get2));
            paramMap.put("id",
                    ClientApplication.getInstance().getLoginInfo()
                            .getUserId());
            paramMap.put("appid", "1");
            paramMap.put("mobile", phone);
            paramMap.put("verify", codeInput.getText().toString().trim());
            paramMap.put("type", this.type);
            paramMap.put("isbind", "1");
            paramMap.put("openid", openId);
            request.bindMobile(paramMap);
        }
    }

    /**
     * GONE removes the resend area from the layout, whereas INVISIBLE would keep its space.
     */
    public void setResendVisible(boolean visible) {
        if (visible) {
            resendLayout.setVisibility(View.VISIBLE);
        } else {
            resendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the SMS code through LoginRequest instead of PersonalRequest; SmsSendCallback handles
     * the result.
     */
    private void sendSmsVerify(String phone, String type) {
        LoginRequest loginRequest = new LoginRequest(
                new SmsSendCallback(this));
        loginRequest.setActivity(this);
        loginRequest.setTag(getResources().getString(R.string.didi_setting_accout_get1));
        loginRequest.sendSms(phone, type, "1", null, true);
    }

    /**
     * Posts the toast to the UI thread, so the response handlers can call it from any thread.
     */
    private void showToast(String msg, ToastUtil.ToastStyle style) {
        runOnUiThread(new ToastRunnable(this, msg, style));
    }

    protected void handleUpdatePhoneResult(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(
                    response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // The new number is saved as the last mobile, the login info is updated and
                    // saved, and then ActivityStack.logout runs before this screen finishes.
                    SharedPreferences preferences = getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
                    preferences.getString("mobile", null);
                    preferences.edit().putString("mobile", phone).commit();
                    MemberModel userInfo = ClientApplication.getInstance().getLoginInfo();
                    userInfo.setMobile(phone);
                    ClientApplication.getInstance().saveLoginInfo(userInfo);
                    ActivityStack.logout((Context) this);
                    finish();
                    break;
                case FAILED:
                    runOnUiThread(new UpdateFailedRunnable(this, json));
                    break;
                case TIMEOUT:
                    runOnUiThread(new UpdateTimeoutRunnable(this));
                    break;
                case DISCONNECT:
                    showToast(getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
                    DebugLog.logDebug("PersonalSettingChagePhoneTwo", "DISCONNECT:" + getString(R.string.network_error));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void handleBindResult(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(
                    response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    MemberModel userInfo = ClientApplication.getInstance().getLoginInfo();
                    // The type picks which id field gets the openid; for example, "qq" calls
                    // setQq. An unknown type changes nothing, but the login info is still saved
                    // and the screen still finishes. A null type would throw here.
                    if (type.equals("sina")) {
                        userInfo.setSina(openId);
                    } else if (type.equals("qq")) {
                        userInfo.setQq(openId);
                    } else if (type.equals("wechat")) {
                        userInfo.setWechat(openId);
                    }
                    ClientApplication.getInstance().saveLoginInfo(userInfo);
                    finish();
                    break;
                case FAILED:
                    runOnUiThread(new BindFailedRunnable(this, json));
                    break;
                case TIMEOUT:
                    runOnUiThread(new UpdateTimeoutRunnable(this));
                    break;
                case DISCONNECT:
                    showToast(getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
                    DebugLog.logDebug("PersonalSettingChagePhoneTwo", "DISCONNECT:" + getString(R.string.network_error));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.i("dev", "error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    void handleSendCodeResult(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(
                    response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // A successful resend replaces the code that came from the intent.
                    serverCode = json.getInt("data") + "";
                    break;
                case FAILED:

                    runOnUiThread(new SendCodeFailedRunnable(this, json));
                    break;
                case TIMEOUT:
                    runOnUiThread(new SendCodeTimeoutRunnable(this));
                    break;
                case DISCONNECT:
                    showToast(getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The intent carries no openid or type, so the reopened PersonalSettingChagePhoneOne always
     * starts in update mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(this,
                        PersonalSettingChagePhoneOne.class);
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check makes sure the receiver is registered only once, even though onStart runs
        // on every return to the screen. The highest priority puts it first among ordered
        // receivers of the SMS broadcast.
        if (smsReceiver == null) {
            smsReceiver = new SMSBroadcastReceiver();
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(Integer.MAX_VALUE);
            registerReceiver(smsReceiver, filter);
            smsReceiver.setSmsListener(new SmsCodeListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Balances the single registration made in onStart.
        unregisterReceiver(smsReceiver);
    }
}
