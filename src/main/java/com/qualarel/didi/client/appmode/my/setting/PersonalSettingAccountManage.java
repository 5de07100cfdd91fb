/*
 * Shows the account page: the bound mobile number with its middle digits masked, and whether QQ,
 * WeChat and Sina Weibo accounts are linked. Linked state is read again from the stored login info
 * on every onResume by refreshBindStatus. Tapping a platform row calls authorize, which shows a
 * loading dialog and starts ShareSDK authorization with platformListener as the callback.
 * AuthHandler closes that dialog and then acts on the message code. For a successful authorization
 * it calls bindAccount, which sends a bind request through PersonalRequest with the returned
 * openid and platform type; BindResultCallback handles the reply.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

public class PersonalSettingAccountManage extends BaseActivity {
    /**
     * Set to true in refreshBindStatus when the matching id in the login info is non-empty;
     * nothing in this class sets these back to false.
     */
    boolean qqBound;
    boolean wechatBound;
    boolean sinaBound;
    MemberModel userInfo;


    private ImageView sinaBoundIcon;
    private ImageView qqBoundIcon;
    private ImageView wechatBoundIcon;
    private TextView sinaStatusText;
    private TextView qqStatusText;
    private TextView wechatStatusText;
    private FrameLayout passwordLayout;
    private FrameLayout phoneLayout;
    private FrameLayout wechatLayout;
    private FrameLayout qqLayout;
    private FrameLayout weiboLayout;
    private TextView phoneText;


    private Dialog loadingDialog;
    /**
     * Created in initLayout; its handleMessage closes the loading dialog and turns authorization
     * results into a bind request or a toast.
     */
    PersonalSettingAccountManage.AuthHandler authHandler;
    private PersonalRequest request;
    String pendingCode = "";

    /**
     * Attached to every platform that authorize starts, so one callback object serves QQ, WeChat
     * and Sina Weibo.
     */
    PlatformActionListener platformListener = new ThirdPartyAuthCallback(this);


    @Override
    public void initLayout() {
        setContentView(R.layout.personal_setting_myaccount);

        sinaStatusText = (TextView) findViewById(R.id.tv_personal_sina);
        qqStatusText = (TextView) findViewById(R.id.tv_personal_qq);
        wechatStatusText = (TextView) findViewById(R.id.tv_personal_wechat);
        authHandler = new PersonalSettingAccountManage.AuthHandler();

        passwordLayout = (FrameLayout) findViewById(R.id.flPasswork);
        phoneLayout = (FrameLayout) findViewById(R.id.flPhoneNumber);
        wechatLayout = (FrameLayout) findViewById(R.id.flWeiXin);
        qqLayout = (FrameLayout) findViewById(R.id.flQQ);
        weiboLayout = (FrameLayout) findViewById(R.id.flXLweibo);
        phoneText = (TextView) findViewById(R.id.tv_setting_binding_phone);
        qqBoundIcon = (ImageView) findViewById(R.id.imqq);
        sinaBoundIcon = (ImageView) findViewById(R.id.imsina);
        wechatBoundIcon = (ImageView) findViewById(R.id.imwebchat);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_accout_title), new AccountCloseListener(this));

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        passwordLayout.setOnClickListener(new ModifyPasswordOpenListener(this));
        phoneLayout.setOnClickListener(new ChangePhoneOpenListener(this));
        qqLayout.setOnClickListener(new QqBindListener(this));
        weiboLayout.setOnClickListener(new SinaBindListener(this));
        wechatLayout.setOnClickListener(new WechatBindListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets a link saved by another screen show here on return, such
        // as the openid that PersonalSettingChagePhoneTwo stores after binding.
        refreshBindStatus();
    }

    final void refreshBindStatus()

    {
        // The login info is used without a null check, so this screen expects a logged-in user.
        userInfo = ClientApplication.getInstance().getLoginInfo();
        // Show the bound mobile number with its middle digits masked
        if (!"".equals(userInfo.getMobile()) && userInfo.getMobile() != null && !"null".equals(userInfo.getMobile()) && userInfo.getMobile().length() > 10) {
            // The length check guarantees both substrings are in range; for example "13812345678"
            // becomes "138" + "****" + "5678" = "138****5678".
            phoneText.setText(userInfo.getMobile().substring(0, 3) + "****"
                    + userInfo.getMobile().substring(7));
        }
        // A null or empty id means the platform is not linked; in that case the status text keeps
        // its layout value.
        String qq = userInfo.getQq();
        if (qq != null && !"".equals(qq)) {
            qqBound = true;
            qqStatusText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
        }
        String sina = userInfo.getSina();
        if (sina != null && !"".equals(sina)) {
            sinaBound = true;
            sinaStatusText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
        }
        String wechat = userInfo.getWechat();
        if (wechat != null && !"".equals(wechat)) {
            wechatBound = true;
            wechatStatusText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
        }
        // Each linked row hides its icon but keeps its space, because INVISIBLE does not remove
        // the view from the layout.
        if (qqBound) {
            qqBoundIcon.setVisibility(View.INVISIBLE);
        }
        if (sinaBound) {
            sinaBoundIcon.setVisibility(View.INVISIBLE);
        }
        if (wechatBound) {
            wechatBoundIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from outliving the visible activity, and setting the
        // field to null stops AuthHandler from dismissing it again later.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows the loading dialog before authorization starts; AuthHandler is the code that closes
     * it. The platformName must match a ShareSDK platform name, and getPlatformLabel recognises
     * "SinaWeibo", "Wechat" and "QQ".
     */
    final void authorize(String platformName) {
        loadingDialog = new LoadingDialog(this,
                getResources().getString(R.string.didi_setting_accout_get));
        loadingDialog.show();
        Platform platform = ShareSDK.getPlatform(this, platformName);
        platform.setPlatformActionListener(platformListener);

        if (platformName.equals(SinaWeibo.NAME)) {
            // Only Sina Weibo gets an explicit SSO setting; the other platforms keep ShareSDK's
            // default.
            platform.SSOSetting(false);
        }
        platform.authorize();
    }

    /**
     * Sends the link request to the server with the user id, the stored mobile, the platform type
     * and the authorized openid; appid and isbind are fixed at "1". BindResultCallback receives
     * the type and token so it can act on the reply.
     */
    private void bindAccount(String token, String type) {
        request = new PersonalRequest(new BindResultCallback(this, type, token));
        HashMap<String, String> paramMap = new HashMap<String, String>();
        request.setActivity(this);
        request.setTag(getResources().getString(R.string.didi_setting_accout_get2));
        paramMap.put("id", ClientApplication.getInstance().getLoginInfo()
                .getUserId());
        paramMap.put("appid", "1");
        paramMap.put("mobile", ClientApplication.getInstance()
                .getLoginInfo().getMobile());
        paramMap.put("type", type);
        paramMap.put("isbind", "1");
        paramMap.put("openid", token);
        request.bindMobile(paramMap);
    }

    /**
     * Because it is built with the no-argument Handler constructor in initLayout, it runs on the
     * looper of the thread that called initLayout.
     */
    class AuthHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed first, whatever the outcome, so a cancelled or failed
            // authorization does not leave it on screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            switch (msg.arg1) {
                // Code 0 means success; the data bundle must carry "openid" and "type" for
                // bindAccount.
                case 0:
                    Bundle data = msg.getData();
                    String token = data.getString("openid");
                    String type = data.getString("type");
                    bindAccount(token, type);
                    break;
                case 1:
                    // String.valueOf turns a null obj into "null". getPlatformLabel maps "null" to
                    // null, so an unknown or missing platform shows no toast.
                    if (getPlatformLabel(String.valueOf(msg.obj)) != null) {
                        showToast(getString(R.string.share_cancel)
                                        + getPlatformLabel(String.valueOf(msg.obj))
                                        + getString(R.string.get_auth_cancel),
                                ToastUtil.ToastStyle.LOAD_FAILURE);
                    }
                    break;
                case 2:
                    if (getPlatformLabel(String.valueOf(msg.obj)) != null) {
                        showToast(getPlatformLabel(String.valueOf(msg.obj))
                                        + getString(R.string.get_auth_failed),
                                ToastUtil.ToastStyle.LOAD_FAILURE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the ShareSDK platform names "SinaWeibo", "Wechat" and "QQ" to display strings and
     * returns null for any other name. The argument must not be null.
     */
    public String getPlatformLabel(String platform) {
        String result = null;
        if (platform.equals("SinaWeibo")) {
            result = getResources().getString(R.string.weibo_text);
        } else if (platform.equals("Wechat")) {
            result = getResources().getString(R.string.wechat_text);
        } else if (platform.equals("QQ")) {
            result = getResources().getString(R.string.qq_text);
        }
        return result;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }


    void showToast(String msg, ToastUtil.ToastStyle style) {
        ToastUtil.show(this, msg, Toast.LENGTH_SHORT, style);
    }

}
