/*
 * First step of changing or binding the phone number: the user enters a number and taps Next, and
 * sendCode asks the server to send an SMS code. The "openid" intent extra picks the mode. With an
 * openid (binding a third-party account), the field is filled with the stored mobile and locked,
 * and the SMS type is "2". Without one (updating the number), the field is editable and the SMS
 * type is "1". On success, handleSendResult opens PersonalSettingChagePhoneTwo with the phone and
 * code and, in bind mode, the openid and type, then finishes this screen.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingChagePhoneOne extends BaseActivity {
    MemberModel userInfo;
    EditText phoneInput;
    /**
     * Matches exactly 11 digits that start with 1, such as "13812345678"; "1381234567" (10 digits)
     * does not match.
     */
    String phonePattern = "^1([0-9]{10})$";
    private PersonalRequest request;
    private TextView nextText;

    String openId;
    private String type;

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_setting_bindingphone);
        userInfo = ClientApplication.getInstance().getLoginInfo();
        nextText = (TextView) findViewById(R.id.tvNext);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        openId = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        // A non-empty openid extra means bind mode; this choice decides the title and its back
        // listener.
        if (openId != null && !"".equals(openId)) {
            CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_cen_logout_bangdin), new BindTitleBackListener(this));
        } else {
            CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_cen_logout_update_bangdin), new UpdateTitleBackListener(this));
        }

    }

    @Override
    public void initData() {
        if (openId != null && !"".equals(openId)) {
            // In bind mode the number comes from the login info and cannot be edited.
            phoneInput.setText(userInfo.getMobile());
            phoneInput.setTextColor(getResources().getColor(R.color.color_808080));
            phoneInput.setEnabled(false);
        }

    }

    @Override
    public void initEvents() {
        nextText.setOnClickListener(new NextClickListener(this));

    }

    final void sendCode() {
        request = new PersonalRequest(new SendCodeCallback(this));
        request.setActivity(this);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // PersonalSettingChagePhoneTwo uses the same "2" for bind and "1" for update when it
        // resends the code.
        if (openId != null && !"".equals(openId)) {
            paramMap.put("type", "2");
        } else {
            paramMap.put("type", "1");
        }
        paramMap.put("mobile", phoneInput.getText().toString().trim());
        paramMap.put("app", "1");
        request.sendSms(paramMap);

    }


    void handleSendResult(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // The "data" field holds the code as an int. It is passed on as an int extra,
                    // and the next screen reads it with getIntExtra.
                    int code = json.getInt("data");
                    Intent intent = new Intent(this, PersonalSettingChagePhoneTwo.class);
                    intent.putExtra("phone", phoneInput.getText().toString());
                    intent.putExtra("code", code);
                    if (openId != null && !"".equals(openId)) {
                        // In bind mode the "phone" extra put above is replaced with the stored
                        // mobile, the same value shown in the locked field.
                        intent.putExtra("phone", userInfo.getMobile());
                        intent.putExtra("openid", openId);
                        intent.putExtra("type", type);
                    }
                    startActivity(intent);
                    finish();
                    break;
                case FAILED:
                    // The failure message is shown through runOnUiThread, so the view work runs on
                    // the UI thread whichever thread delivered the response.
                    runOnUiThread(new SendFailedRunnable(this, json));
                    break;
                case TIMEOUT:
                    runOnUiThread(new SendTimeoutRunnable(this));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending so that its callback does not reach a destroyed
        // activity.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

}
