/*
 * First screen of the forgotten-password flow. It inflates a phone field and a next button,
 * attaches PhoneTextWatcher and NextStepClickListener to them, and offers requestVerifyCode, which
 * sends the SMS code through LoginRequest with ForgetPwdCodeCallback receiving the reply. The host
 * must be a PwdLogin: initTitle shows that activity's title bar, sets its title text and switches
 * the window to a light background, and onDestroyView restores black. The argument constructors
 * carry the context, the fragment manager, a login type that picks the SMS type code, and
 * optionally a mobile number and password.
 */
package com.qualarel.didi.client.common.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 忘记密码第一步
 */
public class ForgetPwdFragment extends Fragment {
    /**
     * Constructor for framework re-creation; activity then stays null until onCreateView falls
     * back to getActivity(), and loginType stays 0, so SMS type "2" is used.
     */
    public ForgetPwdFragment() {
    }

    @SuppressLint("ValidFragment")
    public ForgetPwdFragment(Context activity, android.support.v4.app.FragmentManager fragmentManager, int type) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.loginType = type;
    }

    @SuppressLint("ValidFragment")
    public ForgetPwdFragment(Context activity, android.support.v4.app.FragmentManager fragmentManager, int type, String name, String password) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.loginType = type;
        this.extraMobile = name;
        this.extraPassword = password;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd_first, null);
        // Clears PwdLogin's static showBackButton flag whenever this view is created; nothing in
        // this class sets it back to true.
        PwdLogin.showBackButton = false;
        bindViews(view);
        // Must run before initTitle and the listeners, which cast activity to PwdLogin or
        // Activity.
        if (activity == null) {
            activity = getActivity();
        }
        initTitle();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs after the view is destroyed and puts the host window background back to black,
        // undoing initTitle's light background.
        super.onDestroyView();
        ((Activity) activity).getWindow().setBackgroundDrawableResource(R.color.color_000000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.etPhone);
        nextButton = (TextView) view.findViewById(R.id.tvNext);
    }

    private void initTitle() {
        ((PwdLogin) activity).showTitleBar();
        // The title text view is looked up on the host by the fixed id 5, not by a resource id.
        TextView titleText = (TextView) ((PwdLogin) activity).findViewById(5);
        titleText.setText(ApiConfig.getString(R.string.forget_pwd_first_fragment_title));
        ((Activity) activity).getWindow().setBackgroundDrawableResource(R.color.color_eeeeee);
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        nextButton.setOnClickListener(new NextStepClickListener(this));
    }


//短信请求
    void requestVerifyCode(String mobile) {
        // A new LoginRequest for each call; the callback is built with this mobile number, so the
        // reply is tied to the number the code went to.
        requestHelper = new LoginRequest(new ForgetPwdCodeCallback(this, mobile));
        requestHelper.setActivity((Activity) activity);
        requestHelper.setTag(ApiConfig.getString(R.string.pwdlogin_request_get_yan));
        // loginType 3 sends SMS type "5" and any other value sends "2". Both calls pass isVoice
        // "0" and a null view, with progress shown.
        if (3 == loginType) {
            requestHelper.sendSms(mobile, "5", "0", null, true);//调用方法发短信
        } else {
            requestHelper.sendSms(mobile, "2", "0", null, true);//调用方法发短信
        }
    }

    final void showMessage(String message, ToastUtil.ToastStyle style) {
        ToastUtil.showToast(activity, message, 0, style);
    }

    EditText phoneEdit;
    TextView nextButton;
    private LoginRequest requestHelper;
    Context activity;

    /**
     * Built together with the fragment, so the handler exists before onCreateView runs.
     */
    Handler handler = new LoginFragmentHandler(this);

    android.support.v4.app.FragmentManager fragmentManager;
    int loginType;
    String mobile, password;
    String extraMobile, extraPassword;

}
