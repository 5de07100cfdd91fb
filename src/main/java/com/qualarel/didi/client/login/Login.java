/*
 * Runs the sign-in screen as one activity whose views are swapped between four steps: password
 * login, phone number entry, SMS code entry and password setting, with the current step held in
 * index and drawn by showView. Password login runs in LoginAsyncTask as a direct HTTP GET, while
 * code requests, registration, password reset and third-party login go through LoginRequestImpl,
 * whose replies are posted to LoginHandler and dispatched on msg.arg1. Third-party authorization
 * through ShareSDK also reports to LoginHandler, which then starts a social login and, when the
 * server returns no account data, sends the user through the phone and code steps with
 * isThirdAuthSucceed set. Flags such as isClickResetPwd, isRegister and isSwitchAccountedStatus
 * decide which request each button sends. SharedPreferences keep the last mobile, the terms
 * checkbox and the last server-issued code across launches.
 */
package com.qualarel.didi.client.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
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

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MsgSystems;
import com.qualarel.didi.client.util.EncryptionUtil;
import com.qualarel.didi.client.util.GetImei;
import com.qualarel.didi.client.util.SmsContent;
import com.qualarel.didi.client.util.StringToJsonObject;
import com.qualarel.didi.client.view.DialogForTwoButtonViewSec;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
	private static final String TAG = "Login";
	/**
	 * Shared image loader used to fill the avatar on the login step; released and cleared in
	 * onDestroy.
	 */
	private AsyncImageLoader loader = null;
	private RelativeLayout rlLoginMain, rlLoginThirdMain,rlResponbilityRead;
	private EditText etLoginMobile, etLoginPwd, etLoginVertificationCode,etLoginPwdFirst,etLoginPwdSecond;
	private TextView  tvLoginVerificationCodeGet,tvVCMobileShow;
	private TextView tvLoginQQ, tvLoginWeibo, tvLoginWeChat;
	private TextView tvTitle, tvTitleRight;
	private TextView tvLoginToResetPwd,tvLoginToRegister, tvLoginOperate;
	private TextView tipText;
	private TextView go_fastlogin;
	private ImageView ivTitleImg;
	/**
	 * Kept so the loading dialog's key listener can cancel the login that is in flight.
	 */
	private LoginAsyncTask mLoginAsyncTask;
	private LinearLayout llAvatorMain,llMobileInput,llVertificationCodeMain,llPwdSettingMain;

	/**
	 * Created in initData; both the third-party callbacks and the LoginRequestImpl callbacks post
	 * here, so every UI change from a response runs on this handler's thread.
	 */
	private LoginHandler mLoginHandler = null;
	/**
	 * Replaced on each loginNetOperation call, so onDestroy can stop only the most recent request.
	 */
	private LoginRequestImpl request = null;
	
	/**
	 * One field holds whichever loading dialog is current: the authorization one from
	 * openThirdAuth or the login one from LoginAsyncTask.
	 */
	private DialogLoading mDialogLoading;
	/**
	 * These codes travel in msg.arg1 and share one switch in LoginHandler with the step constants
	 * below, so all values must stay distinct.
	 */
	private static final int SHARE_SUCCEED = 7;
	private static final int SHARE_FAIL = 8;
	private static final int SHARE_CANCEL = 9;
	private static final int DIMISS_DIALOG = 10;
	private static final int REGISTER = 11;
	private static final int SETTING_PWD = 12;//重置密码

	// 倒计时
	private CountDown mCountDown = null;
	// 短信验证码
	private SmsContent mSmsContent = null;
	private ImageView ivLoginAvator;
	private TextView tvLoginMobile;
	/**
	 * Launch flags read from the starting intent in initData; of these four, only isFromMsgSystem
	 * changes behaviour in the code shown, by opening MsgSystems after a successful password
	 * login.
	 */
	private boolean isFromDidiGuide;
	private boolean isFromMsgSystem;
	private boolean isFromMsgCenter;
	private boolean isFromLogout;
	private String infoTips = "";
	/**
	 * Set by the third-party login buttons and cleared by reset password; when true, the code step
	 * shows the terms row and refuses to continue until the terms are checked.
	 */
	private boolean isRegister = false;
	/**
	 * True after the title bar's right button is pressed: the login step then shows the mobile
	 * input instead of the saved avatar, and back returns to avatar mode instead of closing.
	 */
	private boolean isSwitchAccountedStatus = false;// 是否处于切换账号状态
	/**
	 * Set when a social login reply has an empty data object, meaning the third-party account
	 * still has to be bound to a phone; code requests then use VERIFICATE_BIND and the code step
	 * submits SOCIALLOGIN.
	 */
	private boolean isThirdAuthSucceed = false;
	/**
	 * Set by the cancel and error callbacks so that an onComplete arriving afterwards is ignored.
	 */
	private boolean isCancelSocialLogin = false;
	private boolean isClickResetPwd = false;//从登录页点击重置密码为true
	private int index = 1; // 当前显示的步骤
	/**
	 * Form values copied from the inputs on each press of the main button; the resend-code button
	 * and the network calls read these copies, not the live inputs.
	 */
	private String mobile = "";
	private String pwd = "";
	private String pwdfirst = "";
	private String pwdSecond = "";
	private String vCode = "";
	/**
	 * Third-party user id and platform key ("qq", "sina" or "wechat"), both sent with every social
	 * login request.
	 */
	private String socialId = "";
	private String socialType = "";
	private ImageView read_state;
	private String yanzheng;
	
	/**
	 * Replaced by the length of the code returned by the server and used as the maximum length of
	 * the code input.
	 */
	private int verifyCodeLength = 4;//短信验证码长度，默认4位
	/**
	 * Countdown length in milliseconds; with a one-second tick the resend label starts at "60s".
	 */
	private int COUNTDOWN_TIME = 60000;
	
	public static final String ISFROM_DIDI_GUIDE = "isFrom_didi_guide";
	public static final String INFO_TIPS = "info_tips";
	public static final String ISFROM_MSGSYSTEM = "isFrom_msgsystem";
	public static final String ISFROM_MSGCENTER = "isFrom_msgcenter";
	public static final String ISFROM_LOGOUT = "isFrom_logout";
	public static final String SINA_WEIBO = "SinaWeibo";
	public static final String WE_CHAT = "Wechat";
	public static final String WECHAT_MOMENTS = "WechatMoments";
	private static final String WECHAT = "wechat";
	private static final String SINA = "sina";
	private static final String QQs = "qq";
	public static final String QQ_THIRD = "QQ";
	/**
	 * The step values 1 to 4 double as view indices for showView and, as strings, as the type sent
	 * with a code request; 5 and 6 are used as handler message codes.
	 */
	private static final int SOCIALLOGIN = 6; // 第三方登录
	private static final int VERIFICATE_LOGIN = 5; // 获取注册验证码
	private static final int VERIFICATE_BIND = 4;// 获取绑定验证码
	private static final int NORMALLOGIN = 3;// 界面，后面的index
	private static final int SETTINGPWD = 2;// 界面，后面的index
	private static final int TO_REGISTER = 1;// 界面，第一步
	public static final String XMPP_LOGIN_FORMAT = "_1_dd";
	/**
	 * Eleven digits starting with 1, for example 13812345678; formatMobile relies on this length.
	 */
	public static final String PHONE_NUMBER_FORMAT = "^1([0-9]{10})$";
	/**
	 * Eight to sixteen letters and digits, not all digits and not all letters: "abc12345" passes,
	 * "12345678" and "abcdefgh" fail.
	 */
	public static final String PASSWORD_FORMAT= "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
	/**
	 * Set by LoginAsyncTask's background thread and read in onPostExecute; it is a field, so a run
	 * that fails before parsing keeps the status of the previous run (0 at first).
	 */
	private int status;
	
	@Override
	public void initData() {
		// ShareSDK must be initialised before openThirdAuth asks it for a platform.
		ShareSDK.initSDK(this);
		mLoginHandler = new LoginHandler();

		loader = AsyncImageLoader.getInstance();
		
		// The launch flags come from the caller's intent extras; each defaults to false when
		// absent.
		Intent intent = getIntent();
		isFromDidiGuide = intent.getBooleanExtra(ISFROM_DIDI_GUIDE, false);
		isFromMsgSystem = intent.getBooleanExtra(ISFROM_MSGSYSTEM, false);
		isFromMsgCenter = intent.getBooleanExtra(ISFROM_MSGCENTER, false);
		isFromLogout = intent.getBooleanExtra(ISFROM_LOGOUT, false);
		infoTips = intent.getStringExtra(INFO_TIPS);
		// An info_tips extra is shown as a failure toast unless it is null, empty or the literal
		// text "null".
		if (infoTips != null&&!infoTips.equals("null")
				&&!infoTips.equals("")) {
			showToast(infoTips, DialogType.LOAD_FAILURE);
		}
		
		// tipText and read_state must already be bound by initView, or these calls throw.
		String mystring=new String(getString(R.string.service_regulation_read_already));
        SpannableString content = new SpannableString(mystring);
        // Underlines the characters at positions 7 to 10; the resource text must be at least 11
        // characters long or setSpan throws.
        content.setSpan(new UnderlineSpan(), 7, 11, 0);
        tipText.setText(content);
        // isChecked defaults to true, so the checkbox starts ticked until the user clears it.
        if (isChecked()) {
			read_state.setImageResource(R.drawable.sel_ok);
		}else{
			read_state.setImageResource(R.drawable.sel_gray);
			
		}
        // Every visit starts on the password login step.
        this.showView(NORMALLOGIN);
	}

	@Override
	public void initEvent() {
		// Tapping the background hides the keyboard for either login input.
		rlLoginMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (etLoginMobile != null) {
					hideSoftinput(etLoginMobile);
				}
				if (etLoginPwd != null) {
					hideSoftinput(etLoginPwd);
				}
			}
		});
		// 去注册----获取验证码----登录
		tvLoginOperate.setOnClickListener(new OnClickListener() {
			// Dispatches on the current step: login validates and starts LoginAsyncTask; phone
			// entry requests a code or asks for confirmation; code entry binds or checks the code;
			// password setting registers or resets.
			@Override
			public void onClick(View view) {
				// Reads every input whatever the step, so the fields used later by the code
				// request and by the handler match what was on screen at this press.
				mobile = etLoginMobile.getText().toString();
				pwd = etLoginPwd.getText().toString();
				vCode = etLoginVertificationCode.getText().toString();
				pwdfirst = etLoginPwdFirst.getText().toString();
				pwdSecond = etLoginPwdSecond.getText().toString();
				//密码登录
				if (index==NORMALLOGIN) {
					// The mobile is validated only when it was typed: while switching accounts
					// with a saved mobile, or with no saved mobile and no saved avatar URL; in
					// avatar mode showView has already placed the saved mobile in the input.
					if (getLastMobile()!=null && isSwitchAccountedStatus ||(getLastMobile()==null&&ClientApplication.getApplication().getAvatarUrl()==null&& !isSwitchAccountedStatus) ){
						if(mobile.trim().equals("")||mobile.trim()== null){
							showToast(Login.this.getString(R.string.mobile_null),DialogType.LOAD_FAILURE);
							return;
						} else if (!mobile.trim().matches(PHONE_NUMBER_FORMAT)) {
	                        showToast(Login.this.getString(R.string.mobile_format), DialogType.LOAD_FAILURE);
							return;
						}
					}
						// The password check applies in every login mode; only a match against
						// PASSWORD_FORMAT starts the background login.
						if(pwd.trim().equals("")||pwd.trim()==null){
							showToast(Login.this.getString(R.string.password_null), DialogType.LOAD_FAILURE);
						}
						else{
                            if (!pwd.trim().matches(PASSWORD_FORMAT)) {
                                showToast(Login.this.getString(R.string.password_format), DialogType.LOAD_FAILURE);
                            } else {
                                mLoginAsyncTask = new LoginAsyncTask();
                                mLoginAsyncTask.execute("");
                            }
						}
					}
					else if(index==TO_REGISTER){
						// Phone entry step: a valid number goes straight to a reset-password code
						// request, while registration first shows a confirm dialog.
						if(mobile.trim().equals("")||mobile.trim()== null){
							showToast(Login.this.getString(R.string.mobile_null), DialogType.LOAD_FAILURE);
					}
					else{
                        if (!mobile.trim().matches(PHONE_NUMBER_FORMAT)) {
                            showToast(Login.this.getString(R.string.mobile_format), DialogType.LOAD_FAILURE);
                        } else {
                            if (isClickResetPwd) {
                                loginNetOperation(SETTINGPWD, mobile, null);
                            } else {
                                showDialogForConfirm();
                            }
                        }
					}
					}else if(index==VERIFICATE_BIND){//去注册第三步
						// Terms are enforced only on the registration path (isRegister), before
						// the code is even checked.
						if(isRegister && !isChecked()){
							showToast(Login.this.getString(R.string.service_regulation_read), DialogType.LOAD_FAILURE);
						}else if(vCode.trim().equals("")||vCode== null){
							showToast(Login.this.getString(R.string.code_null), DialogType.LOAD_FAILURE);
						}
						else{//第三方登录绑定和其他情况的验证码逻辑不同
							// Binding sends the code to the server with the social login; other
							// flows compare it locally with the code stored from the last
							// successful code reply.
							if(isThirdAuthSucceed){//第三方登录使用的验证服务
								loginNetOperation(SOCIALLOGIN, mobile, vCode);
							}else if(getVerificationCode()!=null&&getVerificationCode().equals(vCode)){
								showView(SETTINGPWD);
							}else{
								showToast(Login.this.getString(R.string.code_error), DialogType.LOAD_FAILURE);
							}
						}
				}else if(index==SETTINGPWD){//去注册第四步
					// Checks in order: first empty, first format, confirmation empty, confirmation
					// format, then equality; the first failing check shows its toast and stops.
					if(pwdfirst.equals("")||pwdfirst==null){
						showToast(Login.this.getString(R.string.password_null), DialogType.LOAD_FAILURE);
                    } else {
                        if (!pwdfirst.matches(PASSWORD_FORMAT)) {
                            showToast(Login.this.getString(R.string.password_format), DialogType.LOAD_FAILURE);
                        } else {
                            if (pwdSecond.equals("") || pwdSecond == null) {
                                showToast(Login.this.getString(R.string.password_confirm_null), DialogType.LOAD_FAILURE);
                            } else {
                                if (!pwdSecond.matches(PASSWORD_FORMAT)) {
                                    showToast(Login.this.getString(R.string.password_confirm_format), DialogType.LOAD_FAILURE);
                                } else {
                                    if (!pwdfirst.equals(pwdSecond)) {
                                        showToast(Login.this.getString(R.string.password_different), DialogType.LOAD_FAILURE);
                                    } else {
                                        if (etLoginPwd != null) {
                                            hideSoftinput(etLoginPwd);//隐藏软键盘
                                        }
                                        // The same step serves both flows; isClickResetPwd picks a
                                        // password reset, otherwise a registration.
                                        if (isClickResetPwd) {
                                            loginNetOperation(SETTING_PWD, mobile, null);
                                        } else {
                                            loginNetOperation(REGISTER, mobile, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
				}
			}
		});
		
		//重置密码
		tvLoginToResetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pre-fills the saved mobile unless the user is switching accounts, then enters
				// the phone step in reset mode.
				if (getLastMobile()!=null && !isSwitchAccountedStatus) {
					etLoginMobile.setText(getLastMobile());
				}
				isClickResetPwd = true;
				isRegister = false;
				showView(TO_REGISTER);
				
			}
		});
		go_fastlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes this screen after starting the code-login screen; the overridden finish
				// still returns the user info if someone is logged in.
				Intent intent=new Intent(Login.this,VerifyLogin.class);
				startActivity(intent);
				finish();
			}
		});
		//去注册第一步
		tvLoginToRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens PwdLogin when a mobile was saved before, otherwise VerifyLogin; this
				// screen stays open underneath.
				String mobile = getLastMobile();
				if (mobile!=null) {
					Intent intent=new Intent(Login.this,PwdLogin.class);
					startActivity(intent);
				}else{// 没有上次登录的手机号则跳转到快速注册界面
					Intent intent = new Intent(Login.this,
							VerifyLogin.class);
					startActivity(intent);
				}
			}
		});
		
		// 获取验证码
		tvLoginVerificationCodeGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resend uses the same request type the earlier step chose, with the mobile
				// captured at the last main-button press.
				if (isThirdAuthSucceed) {
					loginNetOperation(VERIFICATE_BIND, mobile, null);
				}else if(isClickResetPwd){
					loginNetOperation(SETTINGPWD, mobile, null);
				}else{
					loginNetOperation(TO_REGISTER, mobile, null);
				}
			}
		});
		
		tipText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the terms counts as accepting them, so the stored flag and the checkbox
				// image are both set.
				setIsCheck(true);
				read_state.setImageResource(R.drawable.sel_ok);
				startActivity(new Intent(Login.this, ServiceTermAct.class));
				
			}
		});
		
		read_state.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggles the stored acceptance and keeps the checkbox image in step with it.
				if (!isChecked()) {
					read_state.setImageResource(R.drawable.sel_ok);
					setIsCheck(true);
				}else{
					read_state.setImageResource(R.drawable.sel_gray);
					setIsCheck(false);
				}
			}
		});

		// QQ 登录
		tvLoginQQ.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the registration path so the code step will require the terms, then authorizes
			// only if a connection is available.
			isRegister = true;
			if (XmppNetworkHelper.isConnectingToInternet(Login.this)) {
				socialType = "qq";
				//第三方授权登陆
				openThirdAuth(QQ.NAME);
			} else {
				showToast(getString(R.string.network_error), DialogType.LOAD_FAILURE);
			}
		}
		});
		// Same flow as the QQ button, with platform key "sina".
		tvLoginWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isRegister = true;
				if (XmppNetworkHelper.isConnectingToInternet(Login.this)) {
					socialType = "sina";
					//第三方授权登陆
					openThirdAuth(SinaWeibo.NAME);
				} else {
					showToast(getString(R.string.network_error), DialogType.LOAD_FAILURE);
				}
			}
		});
		// Same flow as the QQ button, with platform key "wechat".
		tvLoginWeChat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isRegister = true;
				if (XmppNetworkHelper.isConnectingToInternet(Login.this)) {
					socialType = "wechat";
					//第三方授权登陆
					openThirdAuth(Wechat.NAME);
				} else {
					showToast(getString(R.string.network_error), DialogType.LOAD_FAILURE);
				}
			}
		});
	}

	/**
	 *第三方授权登陆
	 */
	private void openThirdAuth(String platformName) {
		// The dialog stays up until LoginHandler receives the success, failure or cancel message
		// from thirdPaListener.
		mDialogLoading = new DialogLoading(this, getString(R.string.get_auth_ing));
		mDialogLoading.show();
		// Reset on each attempt so a cancel from an earlier attempt does not block this one.
		isCancelSocialLogin = false;
		Platform mPlatform = ShareSDK.getPlatform(this, platformName);
		mPlatform.setPlatformActionListener(thirdPaListener);
		// The single-sign-on setting is changed only for the Weibo platform.
		if (platformName.equals(SinaWeibo.NAME)) {
			mPlatform.SSOSetting(false);
		}
		mPlatform.authorize();
	}
	/**
	 * The ShareSDK callbacks do no UI work themselves; each one posts a message to mLoginHandler,
	 * which does the dialog and toast work on the handler's thread.
	 */
	PlatformActionListener thirdPaListener = new PlatformActionListener() {
		// 取消
		@Override
		public void onCancel(Platform paramPlatform, int paramInt) {
			print("huan", "loginSec cancel");
			// Marks the attempt as cancelled and passes the platform name so the handler can name
			// it in the toast.
			isCancelSocialLogin = true;
			if (mLoginHandler != null) {
				Message msg = mLoginHandler.obtainMessage();
				msg.arg1 = SHARE_CANCEL;
				msg.obj = paramPlatform.getName();
				mLoginHandler.sendMessage(msg);
			}
		}
		// 完成
		@Override
		public void onComplete(Platform paramPlatform, int paramInt,
				HashMap<String, Object> paramHashMap) {
			print("huan", "loginSec onComplete");
			// After a cancel or error the result is dropped; otherwise the platform's user id is
			// kept for the social login request.
			if (!isCancelSocialLogin) {
				socialId = paramPlatform.getDb().getUserId();
				if (mLoginHandler!=null) {
					Message msg = mLoginHandler.obtainMessage();
					msg.arg1 = SHARE_SUCCEED;
					mLoginHandler.sendMessage(msg);
				}
			}
			
		}
		// 失败
		@Override
		public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
			// Also sets the cancel flag, so a completion after an error is ignored; the error code
			// travels in arg2.
			isCancelSocialLogin = true;
			if (mLoginHandler!=null) {
				Message msg = mLoginHandler.obtainMessage();
				msg.arg1 = SHARE_FAIL;
				msg.obj = paramPlatform.getName();
				msg.arg2 = paramInt;
				mLoginHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * 匹配平台名称
	 */
	public static String getPlatformName(String platform) {
		// Maps a ShareSDK platform name to its display label; any other name returns null, and the
		// handler then shows no toast.
		String returnText = null;
		// 获取文本资源(授权)---显示提示信息
		if (platform.equals(SINA_WEIBO)) {
			returnText = ClientApplication.getApplication().getApplicationContext().getString(R.string.weibo_text);
			return returnText;
		}
		if (platform.equals(WE_CHAT)) {
			returnText = ClientApplication.getApplication().getApplicationContext().getString(R.string.wechat_text);
			return returnText;
		}
		if (platform.equals(WECHAT_MOMENTS)) {
			returnText = ClientApplication.getApplication().getApplicationContext().getString(R.string.wechat_moments_text);
			return returnText;
		}
		if (platform.equals(QQ_THIRD)) {
			returnText = ClientApplication.getApplication().getApplicationContext().getString(R.string.qq_text);
			return returnText;
		}
		return returnText;
	}

	/**
	 * 对话框--确认手机号码
	 */
	private void showDialogForConfirm() {
		// Asks the user to confirm the number before a code is sent; cancel only closes the
		// dialog.
		DialogForTwoButtonViewSec dl = new DialogForTwoButtonViewSec(this);
		dl.setCanceledOnTouchOutside(false);
		dl.setImageIcon(R.drawable.tips_ico);
		dl.setTitleText("确认手机号码", R.color.gray);
		// Example: mobile 13812345678 is shown as "+86 138-1234-5678".
		String msg = "我们将发送验证码短信到这个手机号码：\n\n"+formatMobile(mobile);
		dl.setContentText(msg, R.color.black);
		dl.setLeftButtonText("取消");
		dl.setDialogTitleBgColor(getResources().getColor(R.color.white));
		dl.setOnLeftButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dl.setRightButtonText("确定");
		dl.setOnRightButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirmed request binds a third-party account when authorization succeeded,
				// otherwise it is a registration code request.
				if (isThirdAuthSucceed) {
					loginNetOperation(VERIFICATE_BIND, mobile, null);
				}else{
					loginNetOperation(TO_REGISTER, mobile, null);
				}
			}
		});
		dl.show();
	}

	// 开启倒计时
	private void startCountDown() {
		// Cancels any running timer first so only one countdown drives the label.
		if (mCountDown != null) {
			mCountDown.cancel();
		}
		// The button stays disabled until the countdown finishes or stopCountDown runs.
		tvLoginVerificationCodeGet.setEnabled(false);
		tvLoginVerificationCodeGet.setText(COUNTDOWN_TIME / 1000 + "s");

		mCountDown = new CountDown(COUNTDOWN_TIME, 1000);
		mCountDown.start();
	}

	// 关闭倒计时
	private void stopCountDown() {
		// Used when leaving the code step; it re-enables the button at once instead of waiting for
		// the timer.
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
		tvLoginVerificationCodeGet.setText("获取");
		tvLoginVerificationCodeGet.setEnabled(true);
	}

	// 倒计时
	class CountDown extends CountDownTimer {
		/**
		 * Counts down on the main thread, updating the resend label once per interval.
		 */
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms left shows "59s".
			if (tvLoginVerificationCodeGet != null) {
				tvLoginVerificationCodeGet.setText(millisUntilFinished / 1000+ "s");
			}
		}

		@Override
		public void onFinish() {
			// Restores the label and re-enables resending when the full time has passed.
			if (tvLoginVerificationCodeGet != null) {
				tvLoginVerificationCodeGet.setText("获取");
			}
			tvLoginVerificationCodeGet.setEnabled(true);
		}
	}

	/**
	 * 
	 * 获取验证码、第三方登录、注册、重置密码的网络请求
	 */
	private void loginNetOperation(final int type, String mobile,String verify) {
		// Each call makes a new request whose callback posts one message to mLoginHandler; the
		// request type selects the handler branch.
		request = new LoginRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (mLoginHandler != null) {
					Message message = mLoginHandler.obtainMessage();
					// All three code request types are mapped to VERIFICATE_LOGIN so one handler
					// branch handles every code reply; other types keep their own value as arg1.
					if (type == VERIFICATE_BIND || type == TO_REGISTER||type == SETTINGPWD) {
						try {
							yanzheng = new JSONObject(receiveInfo.getJsonStr()).getString("data");
							Debug.d(TAG, "获取验证码");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						message.arg1 = VERIFICATE_LOGIN;
					} else {
						message.arg1 = type;
					}
					message.obj = receiveInfo;
					mLoginHandler.sendMessage(message);
				}
			}
		});

		// Picks the server call from type; a type outside these branches creates the request but
		// sends nothing.
		request.setActivity(Login.this);
		if (type == VERIFICATE_LOGIN || type == VERIFICATE_BIND || type == TO_REGISTER||type == SETTINGPWD) {
			Debug.d(TAG, "网络请求获取验证码");
			request.setDialogTitle(getString(R.string.requesting_getting_verify));
			// The step value is sent as the code type, for example "2" for a password reset, "1"
			// for registration and "4" for binding.
			request.getVerificateCode(mobile, String.valueOf(type));
			
		} else if (type == SOCIALLOGIN) {
			request.setDialogTitle(getString(R.string.login_ing));
			// Uses the stored socialId and socialType; mobile and verify are null on the first
			// attempt after authorization and set when binding a phone.
			request.socialLogin(socialId, socialType, mobile, verify);
			
		} else if (type == REGISTER) {
			request.setDialogTitle(getString(R.string.register_ing));
			// Registration sends the confirmation password, which has already been checked to
			// equal the first entry.
			request.register(mobile, pwdSecond, "");
			
		} else if (type == SETTING_PWD) {
			Debug.d(TAG, "重置密码");
			request.setDialogTitle(getString(R.string.reset_ing));
			// A reset sends the mobile, the new password and the code the user typed.
			request.setpwd(mobile, pwdSecond,vCode);
		}
	}

	/**
	 * Steps backwards through the flow: password setting to code entry, code entry to phone entry,
	 * phone entry to login; from login it leaves switch mode or closes the screen.
	 */
	@Override
	public void onBackPressed() {
		
		// index is only ever set through showView, which is called with the four step values.
		if (index == NORMALLOGIN) {// 切换账号页面(第一步显示label)，查看是否跳转出去
			if (isSwitchAccountedStatus) {//是否处于切换账号状态
				isSwitchAccountedStatus = false;
				showView(NORMALLOGIN);
			}else{
				this.finish();
			}
		}else if(index==TO_REGISTER){
			// Leaving the phone step ends both the reset and the binding flows.
			showView(NORMALLOGIN);
			isClickResetPwd = false;
			isThirdAuthSucceed = false;
		} else if (index == VERIFICATE_BIND) {//去注册第三步
			// The code is cleared and the countdown stopped so a new code request starts fresh.
			showView(TO_REGISTER);
			etLoginVertificationCode.setText("");
			stopCountDown();
		}else if(index==SETTINGPWD){
			// Both password inputs are cleared so the user starts the password step again.
			showView(VERIFICATE_BIND);
			etLoginPwdFirst.setText("");
			etLoginPwdSecond.setText("");
		}
	}

	@Override
	public void finish() {
		// When a user is logged in, the caller receives RESULT_OK with the member under
		// "user_info_update"; otherwise no result is set here.
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			MemberModel user = ClientApplication.getApplication().getLoginInfo();
			Intent intent = getIntent();
			intent.putExtra("user_info_update", user);
			this.setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Stops the pending request, the countdown and the SMS observer before the activity goes, so
	 * none of them calls back into the closed screen.
	 */
	@Override
	protected void onDestroy() {
		// 释放网络请求
		if (request != null) {
			request.stop();
			request = null;
		}
		// 关闭倒计时
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
		// The SMS observer is registered in LoginHandler on the first successful code reply and
		// must be unregistered here.
		if (mSmsContent != null) {
			getContentResolver().unregisterContentObserver(mSmsContent);
			mSmsContent = null;
		}
		if (loader != null) {
			loader.release();
			loader = null;
		}
		etLoginMobile = null;
		etLoginVertificationCode = null;
		tvLoginVerificationCodeGet = null;
		tvLoginQQ = null;
		tvLoginWeibo = null;
		tvLoginWeChat = null;
		tvLoginVerificationCodeGet = null;
		tipText=null;
		// Removing the stored code means a later visit cannot match an old code.
		setVerificationCode(null);

		System.gc();
		super.onDestroy();
	}

	/**
	 * 显示不一样的视图
	 * 
	 * @param indexRelevant
	 *            要显示对应值的视图
	 * 
	 */
	private void showView(int indexRelevant) {
		// index is updated before drawing so button handlers and onBackPressed see the new step.
		index = indexRelevant;
		// Hides every panel first so each case only needs to show its own views.
		hideAll();
		switch (indexRelevant) {
		case TO_REGISTER://输入手机号码（第一步）
			llMobileInput.setVisibility(View.VISIBLE);
			tvLoginOperate.setVisibility(View.VISIBLE);
			//判断是重置密码、直接登陆
			if (isClickResetPwd) {
				tvTitle.setText("用短信验证码登入");
			}else{
				tvTitle.setText("填写手机号码");
			}
			tvLoginOperate.setText("下一步");
			break;
		case VERIFICATE_BIND://输入验证码（第三步）
			// The terms row appears only on the registration path.
			if (isRegister) {
				rlResponbilityRead.setVisibility(View.VISIBLE);
			}
			llVertificationCodeMain.setVisibility(View.VISIBLE);
			tvLoginOperate.setVisibility(View.VISIBLE);
			tvVCMobileShow.setText(formatMobile(mobile));
			tvTitle.setText("填写验证码");
			// The main button reads as a bind action when linking a third-party account, otherwise
			// as next.
			if (isThirdAuthSucceed) {
				tvLoginOperate.setText("绑   定");
			}else{
				tvLoginOperate.setText("下一步");
			}
			break;
		case SETTINGPWD://设置密码（第四步）
			llPwdSettingMain.setVisibility(View.VISIBLE);
			tvLoginOperate.setVisibility(View.VISIBLE);
			tvTitle.setText("设定密码");
			tvLoginOperate.setText("完   成");
			break;
		case NORMALLOGIN:// 登陆、修改密码和切换账号
			// Password field, reset link, register link and main button are shown in both login
			// modes.
			etLoginPwd.setVisibility(View.VISIBLE);
			tvLoginToResetPwd.setVisibility(View.VISIBLE);
			tvLoginToRegister.setVisibility(View.VISIBLE);
			tvLoginOperate.setVisibility(View.VISIBLE);
			
			tvTitle.setText("神马嘀嘀");
			tvLoginOperate.setText("登   录");
			// 有上次登录的手机号码和头像时显示头像---切换账号
			
			if (getLastMobile()!=null && (ClientApplication.getApplication().getAvatarUrl()!=null) && !isSwitchAccountedStatus){
					llMobileInput.setVisibility(View.GONE);
					tvTitleRight.setVisibility(View.VISIBLE);
					llAvatorMain.setVisibility(View.VISIBLE);
					// The saved mobile goes into the hidden input so the main button reads it as
					// the login mobile.
					etLoginMobile.setText(getLastMobile());
					loader.addTask(ClientApplication.getApplication().getAvatarUrl(), ivLoginAvator);
					tvLoginMobile.setText(getLastMobile());
					rlLoginThirdMain.setVisibility(View.GONE);
			} else {
				rlLoginThirdMain.setVisibility(View.VISIBLE);
				llMobileInput.setVisibility(View.VISIBLE);
				etLoginMobile.setText("");
				tvTitleRight.setVisibility(View.GONE);
				llAvatorMain.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the first 11 characters as 3-4-4 groups; a shorter string makes subSequence throw.
	 */
	private String formatMobile(String mobile) {
		String sub01 = (String) mobile.subSequence(0, 3);
		String sub02 = (String) mobile.subSequence(3, 7);
		String sub03 = (String) mobile.subSequence(7, 11);
		StringBuilder sb = new StringBuilder();
		sb.append("+86 ").append(sub01).append("-").append(sub02).append("-").append(sub03);
		return sb.toString();
	}

	/**
	 * Hides every step-specific view; showView calls this before showing the views of one step.
	 */
	private void hideAll() {
		llAvatorMain.setVisibility(View.GONE);
		llMobileInput.setVisibility(View.GONE);
		etLoginPwd.setVisibility(View.GONE);
		llVertificationCodeMain.setVisibility(View.GONE);
		llPwdSettingMain.setVisibility(View.GONE);
		tvLoginOperate.setVisibility(View.GONE);
		tvLoginToResetPwd.setVisibility(View.GONE);
		rlResponbilityRead.setVisibility(View.GONE);
		rlLoginThirdMain.setVisibility(View.GONE);
		tvLoginToRegister.setVisibility(View.GONE);
		tvTitleRight.setVisibility(View.GONE);
		ivTitleImg.setVisibility(View.GONE);
	}
	@Override
	public void initView() {
		setContentView(R.layout.login);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		// Left title action runs onBackPressed; the right action switches account.
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Login.this.onBackPressed();
			}
		}									 ,R.drawable.home_logo_new_sec,"神马嘀嘀","切换账号", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Switching account clears the mobile and redraws the login step with the
						// mobile input instead of the avatar.
						isSwitchAccountedStatus = true;
						etLoginMobile.setText("");
						showView(NORMALLOGIN);
					}
				}						, false);

		// All views used by initData and showView are bound here.
		llAvatorMain = (LinearLayout) findViewById(R.id.llAvatorMain);
		llMobileInput = (LinearLayout) findViewById(R.id.llMobileInput);
		llVertificationCodeMain = (LinearLayout) findViewById(R.id.llVertificationCodeMain);
		llPwdSettingMain = (LinearLayout) findViewById(R.id.llPwdSettingMain);
		
		rlResponbilityRead = (RelativeLayout) findViewById(R.id.rlResponbilityRead);
		rlLoginThirdMain = (RelativeLayout) findViewById(R.id.rlLoginThirdMain);
		rlLoginMain = (RelativeLayout) findViewById(R.id.rlLoginMain);
		etLoginMobile = (EditText) findViewById(R.id.etLoginMobile);
		etLoginPwd = (EditText) findViewById(R.id.etLoginPwd);
		etLoginPwdFirst = (EditText) findViewById(R.id.etLoginPwdFirst);
		etLoginPwdSecond= (EditText) findViewById(R.id.etLoginPwdSecond);
		etLoginVertificationCode = (EditText) findViewById(R.id.etLoginVertificationCode);
		tvLoginOperate = (TextView) findViewById(R.id.tvLoginOperate);
		tvLoginToResetPwd = (TextView) findViewById(R.id.tvLoginToResetPwd);
		tvLoginToRegister = (TextView) findViewById(R.id.tvLoginToRegister);
		tvLoginVerificationCodeGet = (TextView) findViewById(R.id.tvLoginVerificationCodeGet);
		tvVCMobileShow = (TextView) findViewById(R.id.tvVCMobileShow);
		ivLoginAvator = (ImageView) findViewById(R.id.ivLoginAvator);
		tvLoginMobile = (TextView) findViewById(R.id.tvLoginMobile);
		tvLoginQQ = (TextView) findViewById(R.id.tvLoginQQ);
		tvLoginWeibo = (TextView) findViewById(R.id.tvLoginWeibo);
		tvLoginWeChat = (TextView) findViewById(R.id.tvLoginWeChat);
		// 标题栏控件的 id
		tvTitle = (TextView) findViewById(1);
		// These title bar views are looked up by the ids the views created by
		// CommonTitleBar.addTitle carry.
		ivTitleImg = (ImageView) findViewById(5);
		tvTitleRight = (TextView) findViewById(2);
		tipText = (TextView) findViewById(R.id.tipText);
		read_state = (ImageView) findViewById(R.id.read_state);
		go_fastlogin=(TextView) findViewById(R.id.go_fastlogin);
	}

	/**
	 * Short toast styled by TipsToast with the given type.
	 */
	private void showToast(String content,DialogType type) {
		TipsToast.showToast(this, content, Toast.LENGTH_SHORT, type);
	}

	/**
	 * Stores the login token and member from the reply's data object, then saves the mobile and
	 * avatar URL used by the avatar login view.
	 */
	private void loginAdnSaveInfo(JSONObject json) {
		try {
			// A reply without data or logintoken is only logged; the code below then reads
			// whatever login info was already saved.
			JSONObject obj = json.getJSONObject("data");
			// 保存logintoken
			ClientApplication.getApplication().setLoginToken(obj.getString("logintoken"));
			// 保存用户信息
			MemberModel loginUserInfo = MemberModel
					.getLoginUserInfo(obj);
			// Saved before the mobile and avatar are read back through getLoginInfo below.
			ClientApplication.getApplication().saveLoginInfo(loginUserInfo);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		// 最近一次登录的手机号
		setLastMobile(ClientApplication.getApplication().getLoginInfo().getMobile());
		// 最近一次登录的用户头像
		ClientApplication.getApplication().setAvatarUrl(
				ClientApplication.getApplication().getLoginInfo()
						.getPhoto());
		// 将头像设置为空
		ClientApplication.getApplication().saveAvatar(null);

	}

	/**
	 * Runs the password login off the main thread; the result string is a toast message for every
	 * outcome except success.
	 */
	class LoginAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Holds the parsed reply of the current run.
		 */
		private JSONObject json;
		/**
		 * Set only when the server status is 1; onPostExecute uses it to finish the screen.
		 */
		private boolean isLoginSucc = false;

		@Override
		protected String doInBackground(String... params) {
			EncryptionUtil.md5(pwd);
			
			String httpStr="http://203.0.113.1:9997/api4/user/login";
			// If the token cannot be URL-encoded this stays null and an empty logintoken is sent.
			String logintokens = null;
			try {
				logintokens = URLEncoder.encode(ClientApplication.getApplication().getLoginToken(), "utf-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
			// Constructed with this activity before GetImei.imei() is read for the query.
			new GetImei(Login.this);
			// Sends mobile, password, imei, app version and login token as query parameters of one
			// GET.
			String http = String.format("%s?mobile=%s&password=%s&imei=%s&ver=%s&logintoken=%s", httpStr,
					mobile, pwd, GetImei.imei(),
					ClientApplication.getApplication().getVersionName(),
					logintokens == null ? "" : logintokens);
			Log.i("huan", "http==" + httpStr);
			HttpGet httpget = new HttpGet(http);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse;
			String result = null;
			try {
			
				httpResponse = httpclient.execute(httpget);
				// Only HTTP 200 is parsed; any other status leaves result null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					InputStream in = httpResponse.getEntity().getContent();
							result = StringToJsonObject.getString(in);

							// Drops a leading U+FEFF byte order mark, which would otherwise make
							// the JSON parse fail.
							if (result.length() > 0 && result.charAt(0)=='\ufeff') {
								result = result.substring(1, result.length());
							}

							json = new JSONObject(result);
							status = json.getInt("status");
							// Status 1 is success: login info is saved here on the background
							// thread before onPostExecute runs.
							if (status == 1) {
								isLoginSucc = true;
								loginAdnSaveInfo(json);
								// When opened from the system messages screen, that screen is
								// started after a successful login.
								if (isFromMsgSystem) {
									startActivity(new Intent(Login.this, MsgSystems.class));
								}
							}
							else if (status == 503) {
							// The remaining statuses turn into the message shown by onPostExecute:
							// a timeout text for 503, "not found" for 404 and the server's info
							// text otherwise.
							result = Login.this.getString(R.string.time_out);
							} 
							else if (status == 404) {
								result = "not found";
							} 
							else if (status == 0) {
								result = json.getString("info");
							} 
							else {
								result = json.getString("info");
							}
					}
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// A network failure is reported with the timeout text; other exceptions leave
				// result as it was.
				result = Login.this.getString(R.string.time_out);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The client is created per run, so its connections are shut down whatever
				// happens.
				httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialogLoading = new DialogLoading(Login.this, getString(R.string.login_ing));
			mDialogLoading.setCancelable(true);
			mDialogLoading.setOnKeyListener(dialogOnkeyListener);
			mDialogLoading.show();
			// Posts a message with arg1 set to DIMISS_DIALOG that closes the dialog after 15
			// seconds; it does not stop the task.
			mLoginHandler.sendMessageDelayed(mLoginHandler.obtainMessage(0, DIMISS_DIALOG, 0), 15000);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success the login is recorded with AppManager before the dialog is closed and the
			// screen finished.
			if(isLoginSucc){
			AppManager.AppLogin(Login.this, ClientApplication.getApplication().getLoginInfo().getUserId());
			if (mDialogLoading != null && mDialogLoading.isShowing()) {
				mDialogLoading.dismiss();
			}
			Login.this.finish();
			}
			if (mDialogLoading != null && mDialogLoading.isShowing()) {
				mDialogLoading.dismiss();
				mDialogLoading = null;
			}
			if(isLoginSucc){
				Login.this.finish();
			}
			// Status 1 shows the success text; every other status shows result as a failure.
			if (status == 1) {
				showToast(getString(R.string.didi_login_login_success), DialogType.LOAD_SUCCESS);
			} else if (status == 503) {
				showToast(result, DialogType.LOAD_FAILURE);
			} else if (status == 404) {
				showToast(result, DialogType.LOAD_FAILURE);
			} else if (status == 0) {
				showToast(result, DialogType.LOAD_FAILURE);
			} else {
				showToast(result, DialogType.LOAD_FAILURE);
			}
		}
	}

	/**
	 * Lets back or home during a login cancel the task and close the dialog; returning true
	 * consumes the key.
	 */
	DialogInterface.OnKeyListener dialogOnkeyListener = new OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = false;
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				result = true;

				// cancel(true) interrupts the background thread, and a cancelled AsyncTask skips
				// onPostExecute.
				if (mLoginAsyncTask != null && !mLoginAsyncTask.isCancelled()) {
					mLoginAsyncTask.cancel(true);
				}
				if (mDialogLoading != null) {
					mDialogLoading.dismiss();
					mDialogLoading = null;
				}
			}
			return result;
		}
	};

	/**
	 * Dispatches on msg.arg1, carrying both the third-party authorization outcomes and the
	 * LoginRequestImpl replies.
	 */
	private class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = null;
			JSONObject obj = null;
			ResponseObj responseObj = null;
			ReceiveMsgType msgType = null;
			switch (msg.arg1) {
			// Authorization succeeded: the dialog closes and a social login is tried without a
			// phone or code.
			case SHARE_SUCCEED:
				if (mDialogLoading!=null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
					mDialogLoading = null;
				}
				loginNetOperation(SOCIALLOGIN, null, null);
				break;
				
			case SHARE_FAIL:
				if (mDialogLoading!=null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
					mDialogLoading = null;
				}
				String failMsg = null;
				// The platform name travels in msg.obj; unknown platforms produce no toast.
				String name = getPlatformName(String.valueOf(msg.obj));
				if (name != null) {
					failMsg = name + getString(R.string.get_auth_failed);
				} 
				if (failMsg != null) {
					showToast(failMsg, DialogType.LOAD_FAILURE);
				}
				break;
				
			case SHARE_CANCEL:
				if (mDialogLoading!=null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
					mDialogLoading = null;
				}
				String cancelMsg = null;
				// Same as the failure case, with the cancel wording around the platform label.
				String name1 = getPlatformName(String.valueOf(msg.obj));
				if (name1 != null) {
					cancelMsg = getString(R.string.share_cancel) + name1   + getString(R.string.get_auth_cancel);
				} 
				if (cancelMsg != null) {
					showToast(cancelMsg, DialogType.LOAD_FAILURE);
				}
				break;				
				
			// 获取验证码
			case VERIFICATE_LOGIN: // 注册
				// Every code reply arrives here, whatever type loginNetOperation was given.
				responseObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(responseObj.getJsonStr());
					msgType = responseObj.getMsgType();
					// On success the code step is shown first, so the filter, timer and button
					// state below apply to its views.
					if (msgType == ReceiveMsgType.OK) {
						showView(VERIFICATE_BIND);
						// Stores the server's code for the local check in the code step; binding
						// ignores it and sends the code to the server instead.
						setVerificationCode(json.getString("data"));
						if(json.getString("data") != null){
							// Example: a returned code of six characters limits the code input to
							// six characters.
							verifyCodeLength = json.getString("data").length();
						}
						etLoginVertificationCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(verifyCodeLength)});
						// Starts the 60-second resend lock; the enable call after the toast
						// repeats what startCountDown already did.
						startCountDown();
						showToast(json.getString("info"), DialogType.LOAD_SUCCESS);
						tvLoginVerificationCodeGet.setEnabled(false);
						// 短信获取
						if (mSmsContent == null) {
							// Registered once per activity; a later code reply reuses the same
							// observer.
							mSmsContent = new SmsContent(Login.this, new Handler(),new SmsContent.GetSmsListener() {
								@Override
								public void onGetSucceed(String verifyNum) {
									Debug.d(TAG, "获取到短信验证码");
									etLoginVertificationCode.setText(verifyNum);
									// A received code is typed in and the main button pressed, so
									// the code step continues without user input.
									tvLoginOperate.performClick();
								}
							});
							// Watches the SMS content provider, including descendant URIs.
							getContentResolver().registerContentObserver(Uri.parse("content://sms/"),true,mSmsContent);
						}
					} else if (msgType == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (msgType == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (JSONException e) {
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
				
			// 设置密码、
			case REGISTER: // 注册
				// Registration success saves the login from the same reply and closes the screen.
				responseObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(responseObj.getJsonStr());
					msgType = responseObj.getMsgType();
					if (msgType == ReceiveMsgType.OK) {
						showToast(getString(R.string.didi_login_regist_success), DialogType.LOAD_SUCCESS);						
						loginAdnSaveInfo(json);
						Login.this.finish();
					} else if (msgType == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (msgType == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (Exception e) {
					// Unlike the other reply branches, this one catches every exception.
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
			// Reset success shows the server's message and returns to the login step.
			case SETTING_PWD: // 重置密码
				responseObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(responseObj.getJsonStr());
					msgType = responseObj.getMsgType();
					if (msgType == ReceiveMsgType.OK) {
						showToast((json.getString("info")), DialogType.LOAD_SUCCESS);
						if (mobile!=null&&!mobile.equals("")) {
							etLoginMobile.setText(mobile);
						}
						// Switch mode makes the login step show the mobile input rather than the
						// avatar.
						isSwitchAccountedStatus = true;
						showView(SETTINGPWD);//让重置页面恢复初始样子
						showView(VERIFICATE_BIND);//让重置页面恢复初始样子
						showView(TO_REGISTER);//让重置页面恢复初始样子
						// The showView calls run in order, so the last one, NORMALLOGIN, sets
						// index and the visible views.
						showView(NORMALLOGIN);
						
					} else if (msgType == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (msgType == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (JSONException e) {
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
			// 第三方登陆授权
			case SOCIALLOGIN:
				// Social login replies come both from the first attempt after authorization and
				// from the bind step.
				responseObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(responseObj.getJsonStr());
					msgType = responseObj.getMsgType();
					if (msgType == ReceiveMsgType.OK) {											
						obj = json.getJSONObject("data");
						// An empty data object means the third-party account is not bound: the
						// user is sent to phone entry with binding enabled.
						if (obj.length() == 0) {
							showToast(json.getString("info"),DialogType.LOAD_FAILURE);
							etLoginMobile.setText("");
							isThirdAuthSucceed = true;
							showView(TO_REGISTER);
						} else {
							// A non-empty data object is a completed login: it is saved and the
							// screen finishes.
							loginAdnSaveInfo(json);
							showToast(json.getString("info"),
									DialogType.LOAD_SUCCESS);
							Login.this.finish();
						}
					} else if (msgType == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (msgType == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (JSONException e) {
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
			// 加载对话框消失
			case DIMISS_DIALOG:
				// Fired by the delayed message from LoginAsyncTask; it only closes the dialog if
				// one is still showing.
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
					mDialogLoading = null;
				}
				break;
			}
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}
	/**
	 * 服务条款是否已勾选
	 */
	public boolean isChecked() {
		// Defaults to true when the preference has never been written.
		SharedPreferences preferences = getSharedPreferences("is_check", 0);
		return preferences.getBoolean("isCheck", true);
	}
	/**
	 * 保存服务条款勾选状态
	 */
	public void setIsCheck(boolean isFirst) {
		// Persisted, so the choice carries over to later visits.
		Editor editor = getSharedPreferences("is_check", 0).edit();
		editor.putBoolean("isCheck", isFirst);
		editor.commit();
	}
	
	/**
	 * Written by loginAdnSaveInfo and read by showView and the buttons to choose avatar mode and
	 * prefill the mobile.
	 */
	public void setLastMobile(String mobile) {
		Editor editor = getSharedPreferences("last_mobile", 0).edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}
	
	/**
	 * Returns null until a login has been saved.
	 */
	public String getLastMobile() {
		 SharedPreferences preferences = getSharedPreferences("last_mobile", 0);
		return  preferences.getString("mobile", null);
	}
	/**
	 * Passing null removes the stored code, as onDestroy does.
	 */
	public void setVerificationCode(String code) {
		Editor editor = getSharedPreferences("verification_code", 0).edit();
		editor.putString("code", code);
		editor.commit();
	}
	
	/**
	 * Returns null when no code is stored, which makes the local check in the code step fail.
	 */
	public String getVerificationCode() {
		 SharedPreferences preferences = getSharedPreferences("verification_code", 0);
		return  preferences.getString("code", null);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftinput(EditText et) {
		// Hides the keyboard only while the input method is active, using the given field's window
		// token.
		InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}

}
