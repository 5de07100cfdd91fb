/*
 * Account screen that shows the masked phone number and whether QQ, Sina Weibo and WeChat are
 * linked, and links a new platform through ShareSDK. onResume re-reads the user from
 * ClientApplication and marks each platform with a non-empty open id as bound. authorizePlatform
 * shows a loading dialog and starts ShareSDK authorization with authListener. ShareHandler
 * dismisses the dialog, then either calls bindPlatform with the open id and type from the message
 * or shows a cancel or failure toast. bindPlatform sends the link request through a new
 * ImageUploader.
 */
package com.qualarel.didi.client.setting;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

import java.util.HashMap;

public class PersonalSettingAccountManage extends BaseActivity {
    private FrameLayout passwordLayout, phoneLayout, weixinLayout, qqLayout,
            weiboLayout;
    private TextView phoneText, qqText, sinaText, wechatText;
    private ImageView qqIcon, sinaIcon, wechatIcon;
    String currentPlatform = "";
    /**
     * Loading dialog created in authorizePlatform. It is dismissed and set to null either in
     * onPause or by the next ShareHandler message.
     */
    private Dialog progressDialog;

    MemberModel userInfo;
    /**
     * refreshBindState sets each flag to true when its platform has an open id. Nothing in this
     * class sets them back to false.
     */
    boolean qqBound, wechatBound, sinaBound;
    private ImageUploader dataLoader;
    /**
     * Created in initView alongside setContentView, so its messages are handled on that thread's
     * looper.
     */
    ShareHandler shareHandler;

    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_myaccount);
        sinaText = (TextView) findViewById(R.id.tv_personal_sina);
        qqText = (TextView) findViewById(R.id.tv_personal_qq);
        wechatText = (TextView) findViewById(R.id.tv_personal_wechat);
        shareHandler = new ShareHandler();
        passwordLayout = (FrameLayout) findViewById(R.id.flPasswork);
        phoneLayout = (FrameLayout) findViewById(R.id.flPhoneNumber);
        weixinLayout = (FrameLayout) findViewById(R.id.flWeiXin);
        qqLayout = (FrameLayout) findViewById(R.id.flQQ);
        weiboLayout = (FrameLayout) findViewById(R.id.flXLweibo);
        phoneText = (TextView) findViewById(R.id.tv_setting_binding_phone);
        qqIcon = (ImageView) findViewById(R.id.imqq);
        sinaIcon = (ImageView) findViewById(R.id.imsina);
        wechatIcon = (ImageView) findViewById(R.id.imwebchat);

        TitleBarHelper.initTitleBar(this,getResources().getString(R.string.didi_setting_accout_title),
                new AccountBackClickListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        passwordLayout.setOnClickListener(new PasswordClickListener(this));
        phoneLayout.setOnClickListener(new PhoneClickListener(this));
        qqLayout.setOnClickListener(new QqBindClickListener(this));
        weiboLayout.setOnClickListener(new WeiboBindClickListener(this));
        weixinLayout.setOnClickListener(new WechatBindClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a binding made while another screen was in front shows up here.
        refreshBindState();
    }

    final void refreshBindState() {
        userInfo = ClientApplication.getInstance().getUserInfo();
        // The number is masked only when it is non-empty, non-null, not the text null and longer
        // than 10 characters. It keeps the first 3 characters and everything from index 7, so
        // 12345678901 becomes 123****8901. Shorter values leave the layout's default text.
        if (!"".equals(userInfo.getMobile()) && userInfo.getMobile() != null
                && !"null".equals(userInfo.getMobile())) {
            if (userInfo.getMobile().length() > 10) {
                phoneText.setText(userInfo.getMobile().substring(0, 3) + "****"
                        + userInfo.getMobile().substring(7));
            }
        }
        String QQId = userInfo.getQqOpenId();
        // A platform counts as bound when its open id is non-null and non-empty. Its label then
        // switches to the bound string.
        if (QQId != null && !"".equals(QQId)) {
            qqBound = true;
            qqText.setText(getResources().getString(
                    R.string.didi_setting_accout_bangdin));
        }
        String sinaId = userInfo.getSinaOpenId();
        if (sinaId != null && !"".equals(sinaId)) {
            sinaBound = true;
            sinaText.setText(getResources().getString(
                    R.string.didi_setting_accout_bangdin));
        }
        String wechatId = userInfo.getWechatOpenId();
        if (wechatId != null && !"".equals(wechatId)) {
            wechatBound = true;
            wechatText.setText(getResources().getString(
                    R.string.didi_setting_accout_bangdin));
        }

        // INVISIBLE hides the icon of a bound platform but keeps its space in the row.
        if (qqBound) {
            qqIcon.setVisibility(View.INVISIBLE);
        }
        if (sinaBound) {
            sinaIcon.setVisibility(View.INVISIBLE);
        }
        if (wechatBound) {
            wechatIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the field to null here means a later ShareHandler message skips its dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * One listener instance shared by every authorizePlatform call.
     */
    PlatformActionListener authListener = new AuthActionListener(this);

    /**
     * type is a ShareSDK platform name. The dialog is shown before authorize() so it stays up
     * while authorization runs.
     */
    private void authorizePlatform(String type) {
        progressDialog = new LoadingDialog(
                PersonalSettingAccountManage.this,
                getResources().getString(
                        R.string.didi_setting_accout_get));
        progressDialog.show();
        Platform platform = ShareSDK.getPlatform(this, type);
        platform.setPlatformActionListener(authListener);
        // Only Sina Weibo gets SSOSetting(false); other platforms keep ShareSDK's defaults.
        if (type.equals(SinaWeibo.NAME)) {
            platform.SSOSetting(false);
        }
        platform.authorize();
    }

    private void bindPlatform(String openid, final String type) {
        // Each call replaces dataLoader with a new loader whose callback holds this platform type
        // and open id.
        dataLoader = new ImageUploader(new BindAccountCallback(this, type, openid));
        HashMap<String, String> map = new HashMap<String, String>();
        dataLoader.setActivity(PersonalSettingAccountManage.this);
        dataLoader.setLoadingMessage(getResources().getString(
                R.string.didi_setting_accout_get2));
        // The request carries the current user's id and mobile, a fixed appid of 1, isbind 1, the
        // platform type and the open id.
        map.put("id", ClientApplication.getInstance().getUserInfo().getUserId());
        map.put("appid", "1");
        map.put("mobile", ClientApplication.getInstance().getUserInfo().getMobile());
        map.put("type", type);
        map.put("isbind", "1");
        map.put("openid", openid);
        dataLoader.bindThirdAccount(map);

    }

    /**
     * Maps the ShareSDK names SinaWeibo, Wechat and QQ to localized labels and returns null for
     * any other name. name must be non-null, because equals is called on it.
     */
    public String getPlatformName(String name) {
        if (name.equals("SinaWeibo")) {
            return getResources().getString(R.string.weibo_text);
        } else if (name.equals("Wechat")) {
            return getResources().getString(R.string.wechat_text);
        } else if (name.equals("QQ")) {
            return getResources().getString(R.string.qq_text);
        }
        return null;
    }

    /**
     * Every message first dismisses the loading dialog. arg1 0 carries a Bundle with openid and
     * type and starts binding. arg1 1 and 2 take the platform name from obj's string form and
     * report a cancel or a failure.
     */
    class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            switch (msg.arg1) {
                case 0:
                    Bundle bundle = msg.getData();
                    bindPlatform(bundle.getString("openid"),
                            bundle.getString("type"));
                    break;

                case 1:
                    // Only the three known platforms get a toast. For QQ the text is share_cancel,
                    // then the QQ label, then get_auth_cancel. Unknown names show nothing.
                    if (getPlatformName(msg.obj + ""
                            .trim()) != null) {
                        showToast(
                                getString(R.string.share_cancel)
                                        + getPlatformName(msg.obj + ""
                                        .trim())
                                        + getString(R.string.get_auth_cancel),
                                ToastType.LOAD_FAILURE);
                    }
                    break;
                case 2:
                    // Failure text is the platform label followed by get_auth_failed. Unknown
                    // names show nothing.
                    if (getPlatformName(msg.obj + ""
                            .trim()) != null) {
                        showToast(
                                getPlatformName(msg.obj + ""
                                        .trim())
                                        + getString(R.string.get_auth_failed),
                                ToastType.LOAD_FAILURE);
                    }
                    break;

            }
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Short toast shown through ToastUtil2, with this activity as the context.
     */
    private void showToast(String str, ToastType type) {
        ToastUtil2
                .show(PersonalSettingAccountManage.this,
                        str,
                        Toast.LENGTH_SHORT,
                        type);
    }

}
