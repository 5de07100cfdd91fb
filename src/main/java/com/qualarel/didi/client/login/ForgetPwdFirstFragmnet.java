/*
 * Handles the first step of password recovery. The user types a mobile number, the click handler
 * checks it against an 11-digit pattern, and a confirmation dialog shows it formatted. On
 * confirmation, getYanCode asks the server for a code through LoginRequestImpl. The response
 * callback stores the number and the returned code in fields and posts a message to mHandler,
 * which swaps R.id.login_frame to ForgetPwdSecondFragment on the back stack. The entry source from
 * (plus type and openid for third-party login) travels through the fragment arguments and picks
 * both the request type and the second-step constructor.
 */
package com.qualarel.didi.client.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForTwoButtonViewSec;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第一步：输入手机号并获取验证码
 * from 1 ：来自密码登录
 * from 2 ：来自验证码登录
 * from 3 ：来自第三方登录
 */

public class ForgetPwdFirstFragmnet extends Fragment {

    /**
     * Log tag passed to Debug.d in the response callback.
     */
    private static final String TAG = "ForgetPwdFirstFragmnet";
    private static final int FROM_PWD_LOGIN = 1;//来自密码登录
    private static final int FROM_SECOND_LOGIN = 2;//来自手机号验证码登录
    private static final int FROM_SOCIALLOGIN_LOGIN = 3;//来自第三方登录
    /**
     * Matches exactly 11 digits starting with 1. For example, "13812345678" matches, while
     * "1381234567" (10 digits) and "23812345678" do not; formatMobile relies on this length.
     */
    private String PHONE_NUMBER_FORMAT = "^1([0-9]{10})$";
    private Context context;
    private EditText etPhone;
    private TextView tvNext;
    private LoginRequestImpl request;
    private String phoneNum;//电话号码
    private int from; //来自登陆来源
    /**
     * Lost when the fragment is rebuilt through the no-arg constructor; onCreateView then falls
     * back to getFragmentManager().
     */
    private FragmentManager fragmentManager;//传递父类fragmentmanager
    /**
     * Assigned only in the OK branch of the response callback, before the success message is
     * posted, so the handler can pass it to the second step.
     */
    private String verify; //接口返回验证码 传递
    private String type;//第三方登录类型
    private String openid;

    /**
     * Used as msg.arg1 values, not msg.what, and the handler switches on arg1 accordingly.
     */
    private static final int GET_VERIFY_SUCCESS = 1;//获取验证码成功
    private static final int GET_VERIFY_FAILED = 2;//获取验证码失败

    /**
     * Runs on the looper of the thread that constructs the fragment, so the fragment transaction
     * happens here rather than inside the network callback. It reads phoneNum and verify, which
     * the callback sets before posting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case GET_VERIFY_SUCCESS:
                    // Only the third-party path also hands over from, type and openid; the other
                    // sources use the four-argument constructor.
                    if (from == FROM_SOCIALLOGIN_LOGIN) {//第三方登陆
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        beginTransaction.replace(R.id.login_frame, new ForgetPwdSecondFragment(context, fragmentManager,
                                phoneNum, from, verify, type, openid));
                        // Keeping this step on the back stack lets Back return from the second
                        // step to the number entry.
                        beginTransaction.addToBackStack(null);
                        beginTransaction.commit();
                    } else {
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        beginTransaction.replace(R.id.login_frame, new ForgetPwdSecondFragment(context, fragmentManager, phoneNum, verify));
                        beginTransaction.addToBackStack(null);
                        beginTransaction.commit();
                    }
                    break;

                // A failure needs no navigation; the callback has already shown the server's
                // message.
                case GET_VERIFY_FAILED:
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Used when the framework recreates the fragment; context and fragmentManager are then null
     * until onCreateView fills them.
     */
    public ForgetPwdFirstFragmnet() {
    }

    public ForgetPwdFirstFragmnet(Context context, FragmentManager fragmentManager, int from) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // from goes into the arguments Bundle so it survives recreation, unlike the plain fields
        // set above.
        Bundle args = new Bundle();
        args.putInt("from", from);
        setArguments(args);
    }


    /**
     * Third-party variant that also stores the login type and openid for the second step.
     */
    public ForgetPwdFirstFragmnet(Context context, FragmentManager fragmentManager, int from, String type, String openid) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putString("type", type);
        args.putString("openid", openid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host activity and its FragmentManager when the fields were not set by
        // a constructor, for example after recreation.
        if (context == null) {
            context = getActivity();
        }
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        // With the three-argument constructor, type and openid are absent and Bundle.getString
        // yields null. A missing from would read as 0, which initData treats as default.
        from = getArguments().getInt("from");
        type = getArguments().getString("type");
        openid = getArguments().getString("openid");
        View view = inflater.inflate(R.layout.fragment_forget_pwd_first, null);
        // findView must run first because initData and initEvent use etPhone and tvNext. initData
        // runs before the watcher is added, so its prefill does not pass through afterTextChanged.
        findView(view);
        initData();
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

    private void initData() {
        switch (from) {
            case ForgetPwdFirstFragmnet.FROM_SECOND_LOGIN:
                // getLastMobile returns null when nothing was stored, which leaves the field
                // empty.
                etPhone.setText(getLastMobile());
                // The highlighted style is set directly because the text watcher is not registered
                // yet and does not react to the setText above.
                tvNext.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
                tvNext.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
                break;

            case ForgetPwdFirstFragmnet.FROM_PWD_LOGIN:
                break;

            case ForgetPwdFirstFragmnet.FROM_SOCIALLOGIN_LOGIN:
                break;

            default:
                break;
        }
    }

    private void findView(View view) {
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
    }


    private void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the untrimmed text, so only exactly 11 characters
                // highlight; 10 or 12 stay gray. The button stays clickable either way, and
                // onClick validates on its own.
                if (s.toString().length() == 11) {//号码满11位时按钮高亮
                    tvNext.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
                    tvNext.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
                } else {
                    tvNext.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
                    tvNext.setTextColor(Color.WHITE);
                }
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Text of only spaces trims to "" and is reported as empty.
                if (etPhone.getText().toString().trim() == null ||
                        "".equals(etPhone.getText().toString().trim())) {
                    showToast("手机号不能为空", DialogType.LOAD_FAILURE);
                } else {
                    // Only a trimmed number that matches the pattern reaches the confirmation
                    // dialog; no request is sent before the user confirms.
                    if (etPhone.getText().toString().trim().matches(PHONE_NUMBER_FORMAT + "")) {
                        showDialog(etPhone.getText().toString().trim());
                    } else {
                        showToast("手机号码格式不对", DialogType.LOAD_FAILURE);
                    }
                }


            }
        });
    }


    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void getYanCode(final String mobile) {
        // A new request object is built per confirmation and replaces the previous one in the
        // request field.
        request = new LoginRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    // JSON parsing comes before the switch. Malformed JSON jumps to the catch
                    // below, so no toast and no message are produced.
                    JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    String info = helpUtil.getString("info");
                    Debug.d(TAG, "json=" + receiveInfo.getJsonStr());

                    switch (receiveInfo.getMsgType()) {
                        case VERSIONLOW:
                            showToast(info, DialogType.LOAD_FAILURE);
                            break;

                        case OFFLINE:
                            showToast(info, DialogType.LOAD_FAILURE);
                            break;

                        case OK:
                            Debug.d(TAG, "获取验证码成功");
                            // Both fields must be set before sendMessage, because the handler
                            // reads them when it builds the next fragment.
                            phoneNum = mobile;
                            verify = helpUtil.getString("data");

                            Message msg = new Message();
                            msg.arg1 = GET_VERIFY_SUCCESS;
                            mHandler.sendMessage(msg);
                            showToast(info, DialogType.LOAD_SUCCESS);
                            break;

                        case FAILED:
                            Debug.d(TAG, "失败info" + info);
                            Message msg2 = new Message();
                            msg2.arg1 = GET_VERIFY_FAILED;
                            mHandler.sendMessage(msg2);
                            showToast(info, DialogType.LOAD_FAILURE);
                            break;

                        case TIMEOUT:
                            // Timeout shows a local string resource instead of the server's info
                            // text.
                            showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
                            break;

                        case NOT_FOUND:
                            showToast(info, DialogType.LOAD_FAILURE);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The request gets its activity and dialog title before getVerificateCode is called.
        request.setActivity(getActivity());
        request.setDialogTitle("请求验证码中");
        // 第三方登录时请求类型为5，其余为2
        if (ForgetPwdFirstFragmnet.FROM_SOCIALLOGIN_LOGIN == from) {
            request.getVerificateCode(mobile, "5");
        } else {
            request.getVerificateCode(mobile, "2");

        }
    }

    public String getLastMobile() {
        // Reads key "mobile" from the private preferences file "last_mobile". It needs context,
        // which onCreateView guarantees.
        SharedPreferences sp = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        return sp.getString("mobile", null);
    }

    private void showToast(final String content, final DialogType type) {
        // Posting to the UI thread lets the response callback call this from whatever thread it
        // runs on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.showToast(getActivity(), content, 0, type);
            }
        });
    }

    private void showDialog(String phone) {
        DialogForTwoButtonViewSec dl = new DialogForTwoButtonViewSec(getActivity());
        // Outside taps do not close the dialog, so the user must choose a button.
        dl.setCanceledOnTouchOutside(false);
        dl.setImageIcon(R.drawable.tips_ico);
        dl.setTitleText("确认手机号码", R.color.gray);
        dl.setContentText("我们将发送验证码短信到这个手机号码：\n\n" + formatMobile(phone),
                R.color.black);
        dl.setLeftButtonText("取消");
        dl.setDialogTitleBgColor(getResources().getColor(R.color.white));//title背景色
        // Cancel adds no behaviour of its own, and no request is sent.
        dl.setOnLeftButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dl.setRightButtonText("确定");
        dl.setOnRightButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirming starts the request, with the trimmed and validated number.
                getYanCode(phone);
            }
        });
        dl.show();
    }

    /**
     * Expects at least 11 characters, which the pattern check guarantees. For example,
     * "13812345678" becomes "+86 138-1234-5678"; a shorter string would make subSequence throw.
     */
    private String formatMobile(String mobile) {
        CharSequence phone1 = mobile.subSequence(0, 3);
        CharSequence phone2 = mobile.subSequence(3, 7);
        CharSequence phone3 = mobile.subSequence(7, 11);
        StringBuilder builder = new StringBuilder();
        builder.append("+86 ").append(phone1).append("-").append(phone2).append("-").append(phone3);
        return builder.toString();
    }
}
