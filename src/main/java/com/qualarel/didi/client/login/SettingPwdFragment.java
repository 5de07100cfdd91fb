/*
 * Collects and confirms a new password for a mobile number, then either registers the account,
 * with an optional seven-character referrer number, or resets the password with a verification
 * code, depending on the type argument. The Done button's listener validates both fields in a
 * fixed order before calling registerRequest or reSetPwd. Each of these builds a LoginRequestImpl
 * whose callback parses the JSON reply and shows a toast. On OK or FAILED the callback also posts
 * a Message to mHandler keyed by arg1. On success mHandler saves login data and the password
 * through ClientApplication, hides the keyboard, may open UpdateActivity, and finishes the host
 * activity.
 */
package com.qualarel.didi.client.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPwdFragment extends Fragment {

    private static final String TAG = "SettingPwdFragment";
    /**
     * Codes carried in Message.arg1 from the request callbacks to mHandler; setting and resetting
     * use distinct values so the handler knows which request finished.
     */
    private static final int SET_PWD_SUCCESS = 1;
    private static final int SET_PWD_FAILED = 2;
    private static final int RESET_PWD_SUCCESS = 3;
    private static final int RESET_PWD_FAILED = 4;


    /**
     * Accepts 8 to 16 ASCII letters or digits, and the two lookaheads reject all-digit and
     * all-letter input: "abc12345" matches, "12345678" and "abcdefgh" do not, and "abc1234" is too
     * short.
     */
    public String PASSWORD_FORMAT = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    /**
     * Values of type chosen by the caller; any other value leaves the recommender row visible and
     * makes the Done button do nothing once validation passes.
     */
    private static final int REGISTER = 1;
    private static final int RESET_PWD = 2;
    private String mobile;
    private int type;
    /**
     * Password kept from a successful register or reset request so loginAdnSaveInfo can store it.
     */
    private String pwd;
    private LoginRequestImpl request;
    private String verify;
    private TextView tvPwdSettingDidiNumber;
    private LinearLayout ll_recom;
    private EditText etRecomId;
    private EditText etLoginPwdFirst;
    private EditText etLoginPwdSecond;
    private TextView tvLoginOperate;
    private boolean firstPwdOK = false;
    private boolean secondPwdOk = false;
    /**
     * Used only by setLastMobile; set from the constructor or, when still null, from the host
     * activity in onCreateView.
     */
    private Context context;


    /**
     * The framework re-creates the fragment through this constructor; the arguments bundle comes
     * back but context does not, hence the fallback in onCreateView.
     */
    public SettingPwdFragment() {
    }

    /**
     * The context passed in here is the one used by setLastMobile for SharedPreferences; a
     * re-created fragment uses its activity.
     */
    public SettingPwdFragment(Context context, String mobile, int type, String verify) {
        this.context = context;
        // Values go into the arguments bundle rather than fields so onCreateView can read them
        // back and they survive re-creation.
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putInt("type", type);
        args.putString("verify", verify);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        // Read here rather than in the constructor so a fragment built through the empty
        // constructor still gets them, provided arguments were set on it.
        mobile = getArguments().getString("mobile");
        type = getArguments().getInt("type");
        verify = getArguments().getString("verify");
        View view = inflater.inflate(R.layout.fragment_setting_pwd, null);
        // findView needs type already read, and initEvent attaches listeners to the views findView
        // looks up, so this order is required.
        findView(view);
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findView(View view) {
        tvPwdSettingDidiNumber = (TextView) view.findViewById(R.id.tvPwdSettingDidiNumber);
        etLoginPwdFirst = (EditText) view.findViewById(R.id.etLoginPwdFirst);
        etLoginPwdSecond = (EditText) view.findViewById(R.id.etLoginPwdSecond);
        tvLoginOperate = (TextView) view.findViewById(R.id.tvLoginOperate);
        ll_recom = (LinearLayout) view.findViewById(R.id.ll_recom);
        etRecomId = (EditText) view.findViewById(R.id.etRecomId);
        // The recommender row is hidden only for a reset and shown for every other type.
        if (type == RESET_PWD) {
            ll_recom.setVisibility(View.GONE);
        } else {
            ll_recom.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        etLoginPwdFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is tracked here; the full format check happens on click.
                if (s.toString().length() >= 8) {
                    firstPwdOK = true;
                } else {
                    firstPwdOK = false;
                }
            }
        });
        etLoginPwdSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed only when the second field changes, so editing the first field
                // afterwards keeps the old button style until the second is edited again; trimmed
                // texts are compared.
                String firstPwd = etLoginPwdFirst.getText().toString().trim();
                // A matching pair gives the white background and red text, and two empty fields
                // count as a match; any mismatch greys the button.
                if (firstPwd != null && firstPwd.equals(s.toString().trim())) {
                    secondPwdOk = true;
                    tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
                    tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
                } else {
                    secondPwdOk = false;
                    tvLoginOperate.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
                    tvLoginOperate.setTextColor(Color.WHITE);
                }
            }
        });
        tvLoginOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d(TAG, "完成被点击");

                // Checks run in this order and stop at the first failure with a single toast:
                // first field empty, first format, second empty, second format, mismatch; only
                // when all pass does type pick the request.
                if (etLoginPwdFirst.getText().toString().trim() != null && !"".equals(etLoginPwdFirst.getText().toString().trim())) {

                    if (etLoginPwdFirst.getText().toString().trim().matches(PASSWORD_FORMAT)) {
                        if (etLoginPwdSecond.getText().toString().trim() != null && !"".equals(etLoginPwdSecond.getText().toString().trim())) {

                            if (etLoginPwdSecond.getText().toString().trim().matches(PASSWORD_FORMAT)) {

                                if (etLoginPwdSecond.getText().toString().trim().equals(etLoginPwdFirst.getText().toString().trim())) {
                                    switch (type) {
                                        case REGISTER:
                                            // The referrer number is optional and is sent as an
                                            // empty string when left blank; otherwise it must be
                                            // exactly seven characters after trimming, so
                                            // "1234567" is sent while "123456" only shows a toast.
                                            if (etRecomId.getText().toString().trim() != null &&
                                                    !"".equals(etRecomId.getText().toString().trim())) {
                                                if (etRecomId.getText().toString().trim().length() == 7) {
                                                    registerRequest(mobile, etLoginPwdSecond.getText().toString().trim(), etRecomId.getText().toString().trim());
                                                } else {
                                                    showToast("推荐人嘀嘀号不正确", TipsToast.DialogType.LOAD_FAILURE);
                                                }
                                            } else {
                                                registerRequest(mobile, etLoginPwdSecond.getText().toString().trim(), "");
                                            }
                                            break;
                                        case RESET_PWD:
                                            reSetPwd(mobile, etLoginPwdSecond.getText().toString().trim(), verify);

                                            break;
                                    }
                                } else {
                                    showToast("两次密码不相同", TipsToast.DialogType.LOAD_FAILURE);
                                }
                            } else {
                                showToast("确认密码格式不对", TipsToast.DialogType.LOAD_FAILURE);
                            }

                        } else {
                            showToast("确认密码不能为空", TipsToast.DialogType.LOAD_FAILURE);
                        }

                    } else {
                        showToast("密码格式不对", TipsToast.DialogType.LOAD_FAILURE);
                    }
                } else {
                    showToast("密码不能为空", TipsToast.DialogType.LOAD_FAILURE);
                }
            }
        });
    }

    /**
     * The host activity and a progress title are set on the request before register is called; the
     * callback keeps password in pwd on OK and hands the reply's "data" object to mHandler as
     * Message.obj.
     */
    private void registerRequest(String mobile, final String password, String didinumber) {
        Debug.d(TAG, "注册请求手机号码=" + mobile);
        request = new LoginRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    Debug.d(TAG, "josn=" + receiveInfo.getJsonStr());
                    // The reply is parsed before the switch so info is available to every branch;
                    // a JSONException ends the callback with only a stack trace, no toast and no
                    // message.
                    JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    String info = helpUtil.getString("info");
                    switch (receiveInfo.getMsgType()) {

                        case OK:
                            Debug.d(TAG, "注册成功");
                            pwd = password;
                            Message message = new Message();
                            message.obj = helpUtil.getJSONObject("data");
                            message.arg1 = SET_PWD_SUCCESS;
                            mHandler.sendMessage(message);
                            showToast(info, TipsToast.DialogType.LOAD_SUCCESS);
                            break;
                        case NOT_FOUND:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case VERSIONLOW:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case OFFLINE:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;

                        case FAILED:
                            Debug.d(TAG, "注册失败info=" + info);
                            Message failedMsg = new Message();
                            failedMsg.arg1 = SET_PWD_FAILED;
                            mHandler.sendMessage(failedMsg);
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case TIMEOUT:
                            // A timeout shows a local string resource instead of the info from the
                            // reply.
                            showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(getActivity());
        request.setDialogTitle("设置密码中");
        request.register(mobile, password, didinumber);
    }

    /**
     * Mirrors registerRequest but calls setpwd with the verification code, and posts no payload on
     * success because the handler reuses the stored login info.
     */
    private void reSetPwd(String mobile, final String password, String verify) {
        request = new LoginRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    String josn = receiveInfo.getJsonStr();
                    JSONHelpUtil jsonHelpUtil = new JSONHelpUtil(new JSONObject(josn));
                    String info = jsonHelpUtil.getString("info");
                    switch (receiveInfo.getMsgType()) {

                        case OK:
                            Debug.d(TAG, "重设密码成功");
                            pwd = password;
                            Message message = new Message();
                            message.arg1 = RESET_PWD_SUCCESS;
                            mHandler.sendMessage(message);
                            showToast(info, TipsToast.DialogType.LOAD_SUCCESS);
                            break;
                        case NOT_FOUND:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case VERSIONLOW:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case OFFLINE:
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;

                        case FAILED:
                            Debug.d(TAG, "重设密码失败info=" + info);
                            Message failedMsg = new Message();
                            failedMsg.arg1 = RESET_PWD_FAILED;
                            mHandler.sendMessage(failedMsg);
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                            break;
                        case TIMEOUT:
                            showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(getActivity());
        request.setDialogTitle("设置密码中");
        request.setpwd(mobile, password, verify);
    }

    /**
     * Stores the login token, member model and pwd in ClientApplication, marks DiDiIndex for
     * refresh and logs the user in through AppManager. The statements after the try block run even
     * when parsing fails, reading whatever login info ClientApplication then holds to save the
     * last mobile and the avatar URL.
     */
    private void loginAdnSaveInfo(JSONObject json) {

        try {
            Debug.d(TAG, "json=" + json.toString());
            ClientApplication.getApplication().setLoginToken(json.getString("logintoken"));
            MemberModel loginUserInfo = MemberModel.getLoginUserInfo(json);
            DiDiIndex.isRefresh = true;
            DiDiIndex.isState = true;
            String userid = loginUserInfo.getUserId();
            AppManager.AppLogin(getActivity(), userid);
            ClientApplication.getApplication().setPassword(pwd);
            ClientApplication.getApplication().saveLoginInfo(loginUserInfo);
            Debug.d(TAG, "保存登录信息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.e(TAG, "loginUserInfo=" + ClientApplication.getApplication().getLoginInfo().toString());
        setLastMobile(ClientApplication.getApplication().getLoginInfo().getMobile());
        ClientApplication.getApplication().setAvatarUrl(ClientApplication.getApplication().getLoginInfo().getPhoto());
        ClientApplication.getApplication().saveAvatar(null);
    }

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds the fragment; messages are told apart by arg1 only, and unmatched codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {

                case SET_PWD_SUCCESS:
                    // obj is the "data" object put there by registerRequest; login data is saved
                    // before the keyboard is hidden and the activity finished.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    loginAdnSaveInfo(jsonObject);
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);

                    Debug.d(TAG, "是否更新值=" + ClientApplication.getApplication().getWebUpdate());
                    // A web update flag of "1" opens UpdateActivity before the host activity
                    // finishes; any other value, null included, just finishes.
                    if ("1".equals(ClientApplication.getApplication().getWebUpdate())) {
                        Intent intent = new Intent(getActivity(), UpdateActivity.class);
                        startActivity(intent);
                    }
                    getActivity().finish();
                    break;

                case SET_PWD_FAILED:
                    // Restores the active look of the button after a failed registration.
                    tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
                    tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
                    break;

                case RESET_PWD_SUCCESS:

                    // Reuses the login info already stored and replaces only the password, taken
                    // as the trimmed text of the confirmation field.
                    MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
                    Debug.d(TAG, "重设密码");
                    ClientApplication.getApplication().setPassword(etLoginPwdSecond.getText().toString().trim());
                    ClientApplication.getApplication().saveLoginInfo(loginInfo);
                    InputMethodManager imm1 = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);

                    Debug.d(TAG, "是否更新值=" + ClientApplication.getApplication().getWebUpdate());
                    if ("1".equals(ClientApplication.getApplication().getWebUpdate())) {
                        Intent intent = new Intent(getActivity(), UpdateActivity.class);
                        startActivity(intent);
                    }
                    getActivity().finish();
                    break;

                // A failed reset changes nothing here; the toast from the callback is the only
                // feedback.
                case RESET_PWD_FAILED:
                    break;
            }
        }
    };

    /**
     * Posts to the UI thread so request callbacks can call it from any thread; getActivity() is
     * read again when the runnable executes.
     */
    private void showToast(final String content, final TipsToast.DialogType type) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.showToast(getActivity(), content, 0, type);
            }
        });
    }

    /**
     * Saves under key "mobile" in the private "last_mobile" preferences; commit writes
     * synchronously before returning.
     */
    public void setLastMobile(String mobile) {
        SharedPreferences.Editor editor = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE).edit();
        editor.putString("mobile", mobile);
        editor.commit();
    }
}
