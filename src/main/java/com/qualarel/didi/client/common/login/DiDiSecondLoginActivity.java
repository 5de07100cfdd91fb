/*
 * Runs the returning-user login screen: it shows the saved account, then logs in by password or
 * through WeChat/QQ authorization, and on success stores the session and closes. initView binds
 * the views, initData fills them from ClientApplication, and initListener wires the buttons;
 * initData and initListener need the fields that initView sets. Password login goes
 * submitPasswordLogin → loginByMobile. Social login goes click handler → openThirdAuth →
 * authListener → loginWithSocialId, sharing the openType, socialId, authCancelled and
 * loadingDialog fields along the way. Both login paths parse the JSON response and do their UI
 * work through runOnUiThread.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.CarnivalActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.utils.ResourceUtils;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiSecondLoginActivity extends BaseActivity {
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private RelativeLayout closeLayout;
    private ImageView userIcon;
    private TextView mobileText;
    private EditText pwdEditText;
    private TextView pwdLoginButton, verifyLoginButton, forgetPwdButton;
    private LinearLayout weChatLayout, qqLayout, switchAccountLayout;

    /**
     * These start as empty strings so later string calls never see null. mobile and headUrl are
     * replaced in initData; openType and socialId are set during third-party login and then sent
     * by loginWithSocialId.
     */
    private String mobile = "", headUrl = "", openType = "", socialId = "";
    /**
     * Holds the request object from the most recent login attempt; each attempt replaces it.
     */
    private LoginRequest loginRequest;
    /**
     * Created anew by every openThirdAuth call and set back to null once an auth callback
     * dismisses it, so callbacks must check it for null first.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared right after the toast, so the notice shows once even if this
        // screen resumes again.
        if (DiDiLoginActivity.loginFlag) {
            StatusToast.show(this, "自动登录失效", Toast.LENGTH_SHORT,
                    StatusToast.ToastStyle.LOAD_NOIMG);
            DiDiLoginActivity.loginFlag = false;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_didi_second_login);
        closeLayout = (RelativeLayout) findViewById(R.id.loginClose);
        userIcon = (ImageView) findViewById(R.id.userIcon);
        mobileText = (TextView) findViewById(R.id.mobile);
        pwdEditText = (EditText) findViewById(R.id.pwdEditText);
        pwdLoginButton = (TextView) findViewById(R.id.pwdLogin);
        verifyLoginButton = (TextView) findViewById(R.id.verifyLogin);
        forgetPwdButton = (TextView) findViewById(R.id.forgetPwd);
        weChatLayout = (LinearLayout) findViewById(R.id.weChatLogin);
        qqLayout = (LinearLayout) findViewById(R.id.QQLogin);
        switchAccountLayout = (LinearLayout) findViewById(R.id.switchAccount);
    }

    @Override
    public void initData() {
        // The values here may be null; TextUtils.isEmpty treats null the same as an empty string.
        mobile = ClientApplication.getInstance().getMobile();
        headUrl = ClientApplication.getInstance().getAvatarUrl();
        String passWord = ClientApplication.getInstance().getPassword();
        if (!TextUtils.isEmpty(mobile)) {
            // Masks the middle four digits: 13812345678 shows as 138****5678. The substring calls
            // need at least 11 characters, or substring(7, 11) throws.
            mobileText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        }
        // Fills in the password saved by an earlier password login and puts the cursor at its end.
        // loginWithSocialId saves an empty password, so after a social login the field stays
        // blank.
        if (!TextUtils.isEmpty(passWord)) {
            pwdEditText.setText(passWord);
            pwdEditText.setSelection(passWord.length());
        }
        // The default head drawable is passed for both the loading and the error image, so a
        // failed download still shows a picture.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader2.display(this, headUrl, userIcon,
                    R.drawable.login_default_head, R.drawable.login_default_head);
        }
    }

    @Override
    public void initListener() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the close button obeys the same returnToHome rule
                // as the system back key.
                onBackPressed();
            }
        });

        pwdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordLogin();
            }
        });

        verifyLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, so backing out of verify-code login does not come back
                // here.
                startActivity(new Intent(DiDiSecondLoginActivity.this, DiDiVerifyLoginActivity.class));
                finish();
            }
        });

        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not finish, so the user returns to this screen after the forgot-password
                // flow.
                startActivity(new Intent(DiDiSecondLoginActivity.this, DiDiForgetPwdFirstActivity.class));
            }
        });

        weChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("DiDiSecondLoginActivity", "微信登录监听");
                // isClientValid checks that the WeChat client can be used on the device before any
                // network check or auth attempt.
                if (!ShareSDK.getPlatform(DiDiSecondLoginActivity.this,
                        Wechat.NAME).isClientValid()) {
                    ToastUtil.show(DiDiSecondLoginActivity.this,
                            getString(R.string.pwdlogin_no_wechat_tip), Toast.LENGTH_SHORT);
                } else {
                    if (XmppNetworkHelper.isConnectingToInternet(DiDiSecondLoginActivity.this)) {
                        // openType must be set before openThirdAuth, because loginWithSocialId
                        // sends the value that is current when authorization completes.
                        openType = "wechat";
                        openThirdAuth(Wechat.NAME);
                    } else {
                        ToastUtil.show(DiDiSecondLoginActivity.this,
                                getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the WeChat handler: check the client, then the network, then set
                // openType to "qq" and start authorization.
                if (!ShareSDK.getPlatform(DiDiSecondLoginActivity.this,
                        QQ.NAME).isClientValid()) {
                    ToastUtil.show(DiDiSecondLoginActivity.this,
                            getString(R.string.pwdlogin_no_qq_tip), Toast.LENGTH_SHORT);
                } else {
                    if (XmppNetworkHelper.isConnectingToInternet(DiDiSecondLoginActivity.this)) {
                        openType = "qq";
                        openThirdAuth(QQ.NAME);
                    } else {
                        ToastUtil.show(DiDiSecondLoginActivity.this,
                                getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        switchAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here hands the user to the full login screen to sign in with another
                // account.
                startActivity(new Intent(DiDiSecondLoginActivity.this,
                        DiDiLoginActivity.class));
                finish();
            }
        });
    }

    // 重写返回键点击事件
    @Override
    public void onBackPressed() {
        /* 返回首页 */
        if (DiDiLoginActivity.returnToHome) {
            // CLEAR_TOP together with SINGLE_TOP brings an existing TabHomeActivity forward and
            // removes the activities above it. The flag is reset afterwards, so only one back
            // press takes this route.
            Intent i = new Intent(this, TabHomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            DiDiLoginActivity.returnToHome = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set to true by onError and onCancel and reset to false by each openThirdAuth call;
     * onComplete checks it so that a finished auth arriving after a failure or cancel does not log
     * in.
     */
    private boolean authCancelled = false;

    /* 第三方授权 */
    private void openThirdAuth(String name) {
        Logger.log(DiDiSecondLoginActivity.class.getSimpleName(), "openThirdAuth is run");
        // A new dialog is made for every attempt and stays on screen until one of the authListener
        // callbacks dismisses it.
        loadingDialog = new LoadingDialog(DiDiSecondLoginActivity.this,
                ResourceUtils.getStringById(R.string.get_auth_ing));
        if (null != loadingDialog) {
            loadingDialog.show();
        }
        authCancelled = false;
        // authCancelled is reset before authorize so that a flag left over from an earlier cancel
        // does not block this attempt.
        Platform plat = ShareSDK.getPlatform(DiDiSecondLoginActivity.this, name);
        plat.setPlatformActionListener(authListener);
        /* 是否需要用户名和密码来进行授权 */
        if (name.equals(SinaWeibo.NAME)) {
            // Only Sina Weibo gets an SSOSetting call; other platforms keep their default setting.
            plat.SSOSetting(false);
        }
        /* 开始授权 */
        plat.authorize();
    }

    // 第三方授权回调监听
    PlatformActionListener authListener = new PlatformActionListener() {
        @Override
        public void onError(final Platform platform, int action, Throwable throwable) {
            Logger.log(DiDiSecondLoginActivity.class.getSimpleName(), "loginSec onError");
            // The callback body runs on the UI thread through runOnUiThread, because it touches
            // the dialog and shows toasts.
            DiDiSecondLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authCancelled = true;
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                    // The toast appears only when LoginHelper has a display name for the platform;
                    // otherwise the failure is only logged.
                    if (LoginHelper.getPlatformName(String.valueOf(platform.getName())) != null) {
                        ToastUtil.show(DiDiSecondLoginActivity.this,
                                LoginHelper.getPlatformName(String.valueOf(platform.getName()))
                                        + getString(R.string.get_auth_failed), Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        // 第三方授权成功回调
        @Override
        public void onComplete(final Platform plat, int action,
                               HashMap<String, Object> result) {
            Logger.log(DiDiSecondLoginActivity.class.getSimpleName(), "loginSec onComplete");
            DiDiSecondLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips login if an error or cancel already set authCancelled.
                    if (!authCancelled) {
                        Logger.log(DiDiSecondLoginActivity.class.getSimpleName(),
                                "socialId=" + DiDiSecondLoginActivity.this.socialId);
                        Logger.log(DiDiSecondLoginActivity.class.getSimpleName(),
                                "name=" + plat.getName());
                        Logger.log(DiDiSecondLoginActivity.class.getSimpleName(),
                                "unionid=" + plat.getDb().get("unionid"));

                        // For WeChat the id comes from the "unionid" entry in the platform
                        // database; every other platform uses getUserId. The chosen value is what
                        // loginWithSocialId sends as socialId.
                        if ("Wechat".equals(plat.getName())) {
                            DiDiSecondLoginActivity.this.socialId = plat.getDb().get("unionid");
                        } else {
                            DiDiSecondLoginActivity.this.socialId = plat.getDb().getUserId();
                        }
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                        // socialId and openType must both be set before this call, because the
                        // request reads the fields directly.
                        loginWithSocialId();
                    }
                }
            });
        }

        // 第三方授权取消回调
        @Override
        public void onCancel(final Platform platform, int action) {
            // 取消授权
            Logger.log(DiDiSecondLoginActivity.class.getSimpleName(), "loginSec cancel");

            DiDiSecondLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does the same as onError but shows a cancel message: share_cancel, then the
                    // platform name, then get_auth_cancel.
                    authCancelled = true;
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                    if (LoginHelper.getPlatformName(String.valueOf(platform.getName())) != null) {
                        ToastUtil.show(DiDiSecondLoginActivity.this,
                                getString(R.string.share_cancel)
                                        + LoginHelper.getPlatformName(String
                                        .valueOf(platform.getName()))
                                        + getString(R.string.get_auth_cancel),
                                Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    };

    private void submitPasswordLogin() {
        // The password is trimmed before checking. For example, "  12345 " becomes "12345", which
        // has five characters, so the length check fails.
        String password = pwdEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(password)) {
                // Checks run in this order: mobile present, password present, mobile matches
                // PHONE_PATTERN, password at least 6 characters. The first check that fails picks
                // the toast, and only input that passes all four reaches loginByMobile.
                if (mobile.matches(DiDiLoginActivity.PHONE_PATTERN)) {
                    if (password.length() >= 6) {
                        loginByMobile(mobile, password);
                    } else {
                        ToastUtil.show(this, getString(R.string.pwdlogin_pwd_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(this, getString(R.string.pwdlogin_pwd_null_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }


    /***********************************************************************************************
     * 网络请求及回调方法处理
     **********************************************************************************************/
    private void loginWithSocialId() {
        // A body that is not valid JSON falls to the catch below, which shows a generic failure
        // toast. Any non-OK status shows the server's "info" text.
        loginRequest = new LoginRequest(new ResponseCallback() {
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
                                    ToastUtil.show(DiDiSecondLoginActivity.this, info, Toast.LENGTH_SHORT);
                                    // An empty or missing "data" object means no account is linked
                                    // to this social id yet. The user is sent to
                                    // DiDiForgetPwdFirstActivity with from=55 plus the openid and
                                    // openType, and this screen stays open.
                                    if (data == null || data.length() == 0) {
                                        Intent intent = new Intent(DiDiSecondLoginActivity.this, DiDiForgetPwdFirstActivity.class);
                                        intent.putExtra("from", 55);
                                        intent.putExtra("openid", socialId);
                                        intent.putExtra("openType", openType);
                                        startActivity(intent);
                                    } else {
                                        LoginHelper.saveUserInfo(DiDiSecondLoginActivity.this, data);
                                        // Clears the stored password so the next visit to this
                                        // screen does not prefill an old one, and records socialId
                                        // and openType for the social session.
                                        ClientApplication.getInstance().setPassword("");
                                        ClientApplication.getInstance().setSocialId(socialId);
                                        ClientApplication.getInstance().setOpenType(openType);
                                        // Sets CarnivalActivity's static needReload flag before
                                        // closing this screen.
                                        CarnivalActivity.needReload = true;
                                        finish();
                                    }
                                }
                            });
                        break;
                    default:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(DiDiSecondLoginActivity.this, info, Toast.LENGTH_SHORT);
                            }
                        });
                        break;
                    }
                } catch (JSONException e) {
                    // runOnUiThread is needed because the callback may not run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(DiDiSecondLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        loginRequest.setActivity(this);
        // Sends socialId and openType with three null arguments and true; the meaning of those
        // arguments is decided inside LoginRequest.
        loginRequest.openLogin(socialId, openType, null, null, null, true);
    }

    private void loginByMobile(final String mobile, final String password) {
        // Works like loginWithSocialId, but an OK response can still mean the number is not
        // registered.
        loginRequest = new LoginRequest(new ResponseCallback() {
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
                                JsonWrapper dataWr = new JsonWrapper(data);
                                // When "isreg" is "0" the number has no account: the user sees a
                                // tip and stays on this screen. Any other value, including a
                                // missing one, counts as a successful login.
                                if ("0".equals(dataWr.getString("isreg"))) {
                                    Logger.log("DiDiSecondLoginActivity", "未注册");
                                    ToastUtil.show(DiDiSecondLoginActivity.this,
                                            getString(R.string.pwdlogin_on_reg_tip), Toast.LENGTH_SHORT);
                                } else {
                                    Logger.log("DiDiSecondLoginActivity", "登录成功");
                                    LoginHelper.saveUserInfo(DiDiSecondLoginActivity.this, data);
                                    // Stores the plain password, which initData prefills on the
                                    // next visit, and clears socialId and openType so a later
                                    // start does not treat this as a social login.
                                    ClientApplication.getInstance().setPassword(password);
                                    ClientApplication.getInstance().setSocialId("");
                                    ClientApplication.getInstance().setOpenType("");
                                    ToastUtil.show(DiDiSecondLoginActivity.this, info, Toast.LENGTH_SHORT);
                                    CarnivalActivity.needReload = true;
                                    finish();
                                }
                            }
                        });
                        break;
                    default:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(DiDiSecondLoginActivity.this, info, Toast.LENGTH_SHORT);
                            }
                        });
                        break;
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(DiDiSecondLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        loginRequest.setActivity(this);
        // Only the encrypted form of the password goes into the request; the plain text is kept
        // only for the ClientApplication store above.
        loginRequest.loginWithPassword(mobile, CryptoUtils.encrypt(password), null, true);
    }
}
