/*
 * Runs the login screen, offering mobile-plus-password login and WeChat or QQ login through
 * ShareSDK authorization. On the password path, a click runs validateAndLogin, which checks the
 * inputs and hands off to loginByPassword; that sends the encrypted password through a
 * LoginRequest whose callback parses the JSON reply and posts all UI work with runOnUiThread. On
 * the third-party path, a click checks that the client app is installed and the network is up,
 * records openType, then openThirdPartyAuth shows a loading dialog and starts authorization. The
 * listener's onComplete fills openId and calls loginWithOpenId. The fields openType, openId,
 * authCancelled and progressDialog are shared across the click, the authorization and these
 * callbacks, while the public static flags returnToHome and goHomeAfterLogin decide where back
 * presses and successful password logins lead.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class DiDiLoginActivity extends BaseActivity {

    public static boolean loginFlag = false;

    //是否重定向到首页
    public static boolean returnToHome = false;
    /**
     * When true, both a back press and a successful password login start TabHomeActivity; nothing
     * in this class resets it.
     */
    public static boolean goHomeAfterLogin = false;
    //登录关闭按钮、手机号码、密码、密码登录、验证码登录、忘记密码控件
    private RelativeLayout closeLayout;
    private EditText mobileInput;
    private EditText passwordInput;
    private TextView pwdLoginView;
    private TextView verifyLoginView;
    private TextView forgetPwdView;

    //微信登录、QQ登录
    private LinearLayout weChatLoginLayout;
    private LinearLayout qqLoginLayout;

    //验证手机正则表达式
    public static String PHONE_PATTERN = "^1([0-9]{10})$";

    /**
     * Replaced by a new instance on every login attempt, so it always holds the callback of the
     * latest password or open-id request.
     */
    private LoginRequest loginRequest;

    /**
     * Set to "wechat" or "qq" by the click handlers before authorization starts, so
     * loginWithOpenId later sends the matching type; it stays empty until one of them runs.
     */
    private String openType = "";
    /**
     * Filled in onComplete from the authorized platform, then sent to openLogin and either stored
     * in ClientApplication or forwarded to the next screen.
     */
    private String openId = "";

    /**
     * Created for each authorization in openThirdPartyAuth and dismissed and nulled by whichever
     * listener callback runs first; the null and isShowing checks keep a second callback from
     * dismissing it twice.
     */
    private LoadingDialog progressDialog;
    /**
     * Reset to false at the start of each authorization and set by onError or onCancel, so that an
     * onComplete arriving after a failure or cancel in the same attempt does not log in.
     */
    private boolean authCancelled = false;

    /**
     * Each of the three callbacks moves to the UI thread with runOnUiThread before it touches the
     * dialog, toasts or shared fields.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(final Platform platform, int action, Throwable throwable) {
            Logger.log("DiDiLoginActivity", "loginSec onError");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authCancelled = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // The toast appears only when LoginHelper maps the platform name to a non-null
                    // display name; otherwise the error only closes the dialog.
                    if (LoginHelper.getPlatformName(String.valueOf(platform.getName())) != null) {
                        ToastUtil.show(DiDiLoginActivity.this, LoginHelper.getPlatformName(String.valueOf(platform.getName())) + getString(R.string.get_auth_failed), Toast.LENGTH_SHORT);
                    }

                }
            });
        }

        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
            Logger.log("DiDiLoginActivity", "loginSec onComplete");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped entirely when this attempt was already marked failed or cancelled,
                    // leaving the screen as it is.
                    if (!authCancelled) {
                        Logger.log("DiDiLoginActivity", "socialId=" + openId);
                        Logger.log("DiDiLoginActivity", "name=" + platform.getName());
                        Logger.log("DiDiLoginActivity", "unionid=" + platform.getDb().get("unionid"));
                        // WeChat identifies the user by the unionid stored in the platform
                        // database, while other platforms such as QQ use getUserId, so the same
                        // account maps to one stable openId per platform.
                        if ("Wechat".equals(platform.getName())) {
                            openId = platform.getDb().get("unionid");
                        } else {
                            openId = platform.getDb().getUserId();
                        }
                        // The authorization dialog is closed before the server login starts, so it
                        // does not stay on screen while loginWithOpenId runs.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        loginWithOpenId();
                    }
                }
            });
        }

        @Override
        public void onCancel(final Platform platform, final int action) {
            Logger.log("DiDiLoginActivity", "loginSec cancel");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authCancelled = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (LoginHelper.getPlatformName(String.valueOf(platform.getName())) != null) {
                        // The message is built from three parts: the share_cancel text, the
                        // platform display name, and the get_auth_cancel text.
                        ToastUtil.show(DiDiLoginActivity.this, getString(R.string.share_cancel) + LoginHelper.getPlatformName(String.valueOf(platform.getName())) + getString(R.string.get_auth_cancel), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }; // PlatformActionListener

    /**
     * 是否开启调试
     *
     * @return 是否开启
     */
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // The layout must be set before any findViewById call; initListeners dereferences every
        // view found here, so it has to run after initView or it throws a NullPointerException.
        setContentView(R.layout.activity_didi_login);
        closeLayout = (RelativeLayout) findViewById(R.id.loginClose);
        mobileInput = (EditText) findViewById(R.id.mobileEditText);
        passwordInput = (EditText) findViewById(R.id.pwdEditText);
        pwdLoginView = (TextView) findViewById(R.id.pwdLogin);
        verifyLoginView = (TextView) findViewById(R.id.verifyLogin);
        forgetPwdView = (TextView) findViewById(R.id.forgetPwd);
        weChatLoginLayout = (LinearLayout) findViewById(R.id.weChatLogin);
        qqLoginLayout = (LinearLayout) findViewById(R.id.QQLogin);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 初始化事件
     */
    @Override
    public void initListeners() {
        //关闭登录界面
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onBackPressed, so the returnToHome and goHomeAfterLogin
                // redirects apply to the close button as well.
                onBackPressed();
            }
        });

        //跳转到验证码登录界面
        verifyLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiDiLoginActivity.this, DiDiVerifyLoginActivity.class));
                // This screen finishes when switching to verification-code login, so back from
                // there does not return here.
                finish();
            }
        });

        //跳转到忘记密码界面
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the switch above, this screen is not finished, so back from the
                // forgot-password screen returns here.
                startActivity(new Intent(DiDiLoginActivity.this, DiDiForgetPwdFirstActivity.class));
            }
        });

        //登录
        pwdLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndLogin();
            }
        });

        //微信登录
        weChatLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("DiDiLoginActivity", "微信登录监听");
                Platform pfWeChat = ShareSDK.getPlatform(DiDiLoginActivity.this, Wechat.NAME);
                // The client check comes before the network check, so a device without WeChat sees
                // the missing-app tip even when offline.
                if (pfWeChat.isClientValid()) { //判断微信客户端是否存在
                    if (XmppNetworkHelper.isConnectingToInternet(DiDiLoginActivity.this)) {
                        // openType must be set before openThirdPartyAuth, because the asynchronous
                        // onComplete reads it later through loginWithOpenId.
                        openType = "wechat";
                        openThirdPartyAuth(Wechat.NAME);
                    } else {
                        ToastUtil.show(DiDiLoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_no_wechat_tip), Toast.LENGTH_SHORT);
                }
            }
        });

        // QQ登录
        qqLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform pfQQ = ShareSDK.getPlatform(DiDiLoginActivity.this, QQ.NAME);
                // Same order as the WeChat handler: installed QQ client first, then connectivity,
                // then openType before authorization.
                if (pfQQ.isClientValid()) { //判断QQ客户端是否存在
                    if (XmppNetworkHelper.isConnectingToInternet(DiDiLoginActivity.this)) {
                        openType = "qq";
                        openThirdPartyAuth(QQ.NAME);
                    } else {
                        ToastUtil.show(DiDiLoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_no_qq_tip), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 返回时根据标记决定是否回到首页
     */
    @Override
    public void onBackPressed() {
        // With CLEAR_TOP and SINGLE_TOP, a TabHomeActivity already in the task is brought forward
        // and activities above it are closed instead of a new home being created. The flag is
        // cleared so only one back press redirects.
        if (returnToHome) { //是否重定向到首页
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            returnToHome = false;
        } else if (goHomeAfterLogin) {
            startActivity(new Intent(DiDiLoginActivity.this, TabHomeActivity.class));
            finish();
        } else {
            // With neither flag set, back behaves normally.
            super.onBackPressed();
        }
    }

    /**
     * 第三方登录
     *
     * @param platformName 微信或QQ
     */
    private void openThirdPartyAuth(String platformName) {
        Logger.log("DiDiLoginActivity", "openThirdAuth is run");
        progressDialog = new LoadingDialog(DiDiLoginActivity.this, ResourceUtils.getStringById(R.string.get_auth_ing));
        if (progressDialog != null){
            progressDialog.show();
        }
        // Clears any cancellation left from an earlier attempt; without this, a stale true value
        // would make onComplete ignore a successful authorization.
        authCancelled = false;
        Platform platform = ShareSDK.getPlatform(this, platformName);
        // The shared listener receives the result; authorize returns at once, and login continues
        // only inside onComplete.
        platform.setPlatformActionListener(platformActionListener);
        if (platformName.equals(SinaWeibo.NAME)) {
            platform.SSOSetting(false);
        }
        platform.authorize();
    }

    /**
     * 验证手机号码和密码
     */
    private void validateAndLogin() {
        // Both inputs are trimmed, so leading and trailing spaces in the password are dropped
        // before checking length and sending.
        String mobile = mobileInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // The checks run in a fixed order: mobile empty, password empty, mobile format, then
        // password length. Only the first failing check shows its toast, and login runs only when
        // all four pass.
        if (!TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(password)) {
                // PHONE_PATTERN accepts exactly 11 digits starting with 1. For example,
                // "13800138000" passes, while "23800138000" or a 10-digit number shows the
                // mobile-format tip.
                if (mobile.matches(PHONE_PATTERN)) {
                    // The password must be at least 6 characters after trimming. For example,
                    // "abc12" (5 characters) is rejected with pwdlogin_pwd_error.
                    if (password.length() >= 6) {
                        loginByPassword(mobile, password);
                    } else {
                        ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_pwd_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_moble_error_tip), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_pwd_null_tip), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_moble_null_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 密码登录
     *
     * @param mobile   手机号码
     * @param password 用户密码
     */
    private void loginByPassword(String mobile, final String password) {
        loginRequest = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    // If the body is not valid JSON, the JSONObject constructor throws and the
                    // catch below shows the fixed failure toast.
                    final JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                    final String info = json.getString("info");
                    // Any status other than OK only shows the server's info text, and the user
                    // stays on this screen.
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject data = json.getObject("data");
                                    final String isreg = new JsonWrapper(data).getString("isreg");//状态 0未注册
                                    // An isreg value of "0" means the number is not registered, so
                                    // the user sees a tip and nothing is saved.
                                    if ("0".equals(isreg)) {
                                        Logger.log("DiDiLoginActivity", "未注册");
                                        ToastUtil.show(DiDiLoginActivity.this, getString(R.string.pwdlogin_on_reg_tip), Toast.LENGTH_SHORT);
                                    } else {
                                        Logger.log("DiDiLoginActivity", "登录成功");
                                        // Saves the returned user data, stores the password, and
                                        // clears openId and openType in ClientApplication so no
                                        // earlier third-party identity remains alongside the
                                        // password login.
                                        LoginHelper.saveUserInfo(DiDiLoginActivity.this, data);
                                        ClientApplication.getInstance().setPassword(password);
                                        ClientApplication.getInstance().setOpenId("");
                                        ClientApplication.getInstance().setOpenType("");
                                        ToastUtil.show(DiDiLoginActivity.this, info, Toast.LENGTH_SHORT);
                                        // Only when goHomeAfterLogin is set does a successful
                                        // login open TabHomeActivity before this screen finishes;
                                        // otherwise finishing returns to the previous screen.
                                        if(goHomeAfterLogin){
                                            startActivity(new Intent(DiDiLoginActivity.this,TabHomeActivity.class));
                                        }
                                        CarnivalActivity.needReload = true; //重新加载嘉年华页面

                                        finish();
                                    }
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiLoginActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(DiDiLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        loginRequest.setActivity(this);
        // The password is passed through CryptoUtils.encrypt before it goes into the request; the
        // mobile number is sent as entered after trimming.
        loginRequest.loginWithPassword(mobile, CryptoUtils.encrypt(password), null, true);
    }

    /**
     * 第三方登录验证
     */
    private void loginWithOpenId() {
        loginRequest = new LoginRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                    final String info = json.getString("info");
                    switch (response.getStatus()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject data = json.getObject("data");
                                    // The server's info text is shown in both branches below,
                                    // whether or not the third-party account is linked to a user.
                                    ToastUtil.show(DiDiLoginActivity.this, info, Toast.LENGTH_SHORT);
                                    // A non-empty data object means the third-party account is
                                    // linked. The user info is saved, the stored password is
                                    // cleared, openId and openType are recorded, and this screen
                                    // finishes.
                                    if (null != data && data.length() != 0) {
                                        LoginHelper.saveUserInfo(DiDiLoginActivity.this, data);
                                        ClientApplication.getInstance().setPassword("");
                                        ClientApplication.getInstance().setOpenId(openId);
                                        ClientApplication.getInstance().setOpenType(openType);

                                        finish();
                                    } else {
                                        // A missing or empty data object sends the user to
                                        // DiDiForgetPwdFirstActivity with from=55, openid and
                                        // openType extras, and this screen stays open underneath.
                                        Intent intent = new Intent(DiDiLoginActivity.this, DiDiForgetPwdFirstActivity.class);
                                        intent.putExtra("from", 55);
                                        intent.putExtra("openid", openId);
                                        intent.putExtra("openType", openType);
                                        startActivity(intent);
                                    }
                                }
                            });
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(DiDiLoginActivity.this, info, Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(DiDiLoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        loginRequest.setActivity(this);
        // The request uses the openId and openType field values as they stand when onComplete
        // calls this method.
        loginRequest.openLogin(openId, openType, null, null, null, true);
    }
}
