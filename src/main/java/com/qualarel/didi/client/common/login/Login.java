/*
 * Runs a login screen with several steps: password login, SMS-code login, registration, password
 * reset, and sign-in through third-party platforms via ShareSDK. The `step` field chooses which
 * panels showStep reveals, and onBackPressed walks the steps backwards. Requests built by
 * sendRequest report through LoginRequest callbacks. LoginHandler switches on msg.arg1, and its
 * cases 5, 6, 11 and 12 match the type codes sendRequest accepts. Password login runs instead in
 * LoginTask, an HTTP GET off the UI thread. Fields such as mobile, region, openId, bindMode and
 * smsLogin carry state between steps. initData and initEvents use views found in initLayout, so
 * initLayout has to run first.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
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

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.chat.MsgSystemsActivity;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.http.ResponseListener.ResponseStatus;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.utils.DeviceInfo;
import com.qualarel.didi.client.common.utils.SmsObserver;
import com.qualarel.didi.client.common.utils.StreamUtils;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.TwoButtonBaseDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {

	/**
	 * Panels that hideAllViews turns off and showStep turns back on, one set per step.
	 */
	private LinearLayout avatorLayout, mobileInputLayout,verificationCodeLayout,
	        pwdSettingLayout;
	private RelativeLayout loginMainLayout, responsibilityReadLayout, loginThirdLayout;
	
    EditText mobileEdit, pwdEdit, pwdFirstEdit, pwdSecondEdit, verificationCodeEdit;
	TextView operateButton;
	private TextView toResetPwdText, toRegisterText, qqText,weiboText, 
					weChatText,
	               vcMobileShowText, codeGetText, fastLoginText;
	private ImageView avatorImage;
	private TextView mobileText;
	private TextView titleText;
	private ImageView placeholderImage;
	private TextView accountHintText;
	private TextView tipText;
	ImageView readStateImage;

	LoadingDialog progressDialog;
	/**
	 * Read from intent extras in initData; fromMsgSystem makes a successful LoginTask also start
	 * the system message screen.
	 */
	private boolean fromLogout,fromDidiGuide,fromMsgSystem,fromMsgCenter;   //是否从相关页面跳转来

	/**
	 * Written by LoginTask on its background thread and read in handleResult on the UI thread: 1
	 * means success, and every caught exception sets it to 0.
	 */
	private int status;
	LoginTask loginTask;

	boolean showResponsibility = false;    //是否在验证码界面显示阅读责任
	boolean fromReset = false;    			//是否从重置密码界面进来
	/**
	 * Set by LoginHandler case 6 when open login returns an empty data object; step 4 then labels
	 * the button for binding, and going back from step 1 clears it.
	 */
	boolean bindMode = false;		//是否是绑定手机号码模式
	boolean authInProgress = false;    	//第三方平台授权是否进行中
	boolean smsLogin = false;	//是否用短信验证登入

	/**
	 * Values used by showStep: 1 is mobile entry, 2 is password setting, 3 is password login (the
	 * first step shown), and 4 is code entry.
	 */
	int step = 1;       	//代表哪一步 1:第一步 2:第二步 ...

	String mobile = "";
	String password = "";
	String thirdId = "";
	/**
	 * Passed as the second argument of register, and encrypted as the second argument of
	 * setPassword; openId is also sent to setPassword.
	 */
	String region = "";
	String openId = "";
	/**
	 * loginType and loginKey are forwarded to openLogin for type 6 requests.
	 */
	String loginType = "";
	String loginKey = "";
	String verifyCode;  //验证码

    private String infoTips ="";

	/**
	 * Replaced by the length of the code string in a successful case 5 response, then applied as
	 * the max-length filter; for example, a six-character code sets it to 6.
	 */
	private int codeLength = 4;     //接受到的验证码的长度
	/**
	 * 60000 / 1000 gives the 60s shown first on the code button, and the timer then ticks once per
	 * 1000 ms.
	 */
	private int codeTimeoutMillis = 60000; // 重新获取验证码的倒计时时长（毫秒）
	
	/**
	 * Attached to every Platform in authorize, so all third-party authorization callbacks pass
	 * through it.
	 */
	PlatformActionListener authListener = new ShareSdkListener(this);

	/**
	 * Set on the LoginTask progress dialog, which is built cancelable.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

	private ImageLoader imageLoader = null;

	/**
	 * Created in initData on the UI thread. LoginTask.onPreExecute posts to it, so initData must
	 * have run before a login task starts.
	 */
	LoginHandler handler = null;

	/**
	 * Replaced on each sendRequest call; onDestroy cancels only the latest one.
	 */
	private LoginRequest requestManager = null;    //请求管理器

	/**
	 * At most one timer is kept: startCodeCountdown cancels any previous timer before creating a
	 * new one.
	 */
	private VerifyCodeTimer codeTimer = null;

	/**
	 * Created and registered on the first successful code response, and unregistered in onDestroy.
	 */
	private SmsObserver smsObserver = null;

	@Override
	public void initData() {
		// ShareSDK has to be initialised before authorize asks it for a platform.
		ShareSDK.initSDK(this);
		
		handler = new LoginHandler();
		
		imageLoader = ImageLoader.getInstance();
		
		Intent justFlag = getIntent();
		fromDidiGuide = justFlag.getBooleanExtra("isFrom_didi_guide", false);
		fromMsgSystem = justFlag.getBooleanExtra("isFrom_msgsystem", false);//登录成功后跳转到系统消息页面
		fromMsgCenter  = justFlag.getBooleanExtra("isFrom_msgcenter" ,false);
		fromLogout  = justFlag.getBooleanExtra("isFrom_logout", false);	 //退出登录过来的
        infoTips = justFlag.getStringExtra("info_tips");

        // Besides null and empty, the literal text "null" is also treated as no tip.
        if(infoTips != null && !infoTips.equals("null") && !infoTips.equals("")){
            showMessage(infoTips, ToastUtil.ToastStyle.LOAD_FAILURE);
        }		
		String clickable = new String(getString(R.string.service_regulation_read_already));
		SpannableString sp = new SpannableString(clickable);
		// Underlines characters 7 to 10 of the agreement text (the end is exclusive). The string
		// must be at least 11 characters long, or setSpan throws.
		sp.setSpan(new UnderlineSpan(), 7, 11, 0);
		tipText.setText(sp);
		// When nothing has been saved yet, isAgreementChecked returns true, so the first launch
		// shows the checked icon.
		if (isAgreementChecked()) {
			readStateImage.setImageResource(R.drawable.sel_ok);
		} else {
			readStateImage.setImageResource(R.drawable.sel_gray);
		}
		showStep(3);
	}

	@Override
	public void initEvents() {
		loginMainLayout.setOnClickListener(new ExtraLoginClick(this));
		operateButton.setOnClickListener(new SubmitClickListener(this));
		toResetPwdText.setOnClickListener(new ResetLoginListener(this));
		fastLoginText.setOnClickListener(new SwitchToVerifyListener(this));
		toRegisterText.setOnClickListener(new LoginSwitchListener(this));
		codeGetText.setOnClickListener(new SendCodeListener(this));
        tipText.setOnClickListener(new AgreeCheckOnListener(this));
        readStateImage.setOnClickListener(new AgreeToggleListener(this));
        qqText.setOnClickListener(new QqLoginListener(this));
        weiboText.setOnClickListener(new SinaLoginClick(this));
        weChatText.setOnClickListener(new WechatLoginClick(this));

	}

	/**
	 * Shows a loading dialog that LoginHandler cases 7 to 10 dismiss, clears authInProgress, and
	 * starts authorization. The outcome comes back through authListener, and Sina Weibo gets
	 * SSOSetting(false) before authorize is called.
	 */
	final void authorize(String name) {
		progressDialog = new LoadingDialog(this, getString(R.string.get_auth_ing));
		progressDialog.show();

		authInProgress = false;

		Platform platform = ShareSDK.getPlatform(this, name);
		platform.setPlatformActionListener(authListener);
		if (name.equals(SinaWeibo.NAME)) {
			platform.SSOSetting(false);
		}
		platform.authorize();
	}

	/**
	 * 获取登录方式的标题
	 *
	 * @param way 平台名称
	 * @return 平台标题，未知平台返回null
	 */
	public static String getPlatformTitle(String way) {
		String title = null;
		// `way` must not be null because equals is called on it. Unknown names return null, and
		// LoginHandler cases 8 and 9 then show no toast.
		if (way.equals("SinaWeibo")) {
			title = ClientApplication.getInstance().getApplicationContext()
					.getString(R.string.weibo_text);
		} else if (way.equals("Wechat")) {
			title = ClientApplication.getInstance().getApplicationContext()
					.getString(R.string.wechat_text);
		} else if (way.equals("WechatMoments")) {
			title = ClientApplication.getInstance().getApplicationContext()
					.getString(R.string.wechat_moments_text);
		} else if (way.equals("QQ")) {
			title = ClientApplication.getInstance().getApplicationContext()
					.getString(R.string.qq_text);
		}

		return title;
	}

	/**
	 * 弹框确认手机号码
	 */
	final void showPhoneConfirmDialog() {
		TwoButtonBaseDialog cd = new TwoButtonBaseDialog(this);
		cd.setCanceledOnTouchOutside(false);
		cd.setTitleIcon(R.drawable.tips_ico);
		cd.setTitle("确认手机号码", R.color.color_808080);
		// formatPhone needs mobile to hold at least 11 characters here.
		cd.setContent("我们将发送验证码短信到这个手机号码：\n\n" + formatPhone(mobile),
				R.color.color_000000);
		cd.setLeftText("取消");
		cd.setTitleBackground(getResources().getColor(R.color.color_ffffff));
		cd.setLeftListener(new NoopDialogClick(this));
		cd.setRightText("确定");
		cd.setRightListener(new RetryDialogClick(this));
		cd.show();
	}

	/**
	 * 启动验证码倒计时 1分钟
	 */
	private void startCodeCountdown() {
		// Cancels any old timer first, so two timers cannot both write the button label.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		codeGetText.setEnabled(false);
		// The label is set before start so the button reads "60s" at once; the button stays
		// disabled until onFinish or stopCodeCountdown.
		codeGetText.setText(codeTimeoutMillis / 1000 + "s");
		codeTimer = new VerifyCodeTimer(codeTimeoutMillis, 1000);
		codeTimer.start();
	}

	/**
	 * 重置获取验证码按钮为可用
	 */
	private void stopCodeCountdown() {
		// Nulling the timer lets onDestroy skip it; the label and enabled state are restored
		// without waiting for onFinish.
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}

		codeGetText.setText("获取");
		codeGetText.setEnabled(true);
	}

	/**
	 * 发送网络请求
	 *
	 * @param type
	 *            请求类型
	 * @param phoneNum
	 *            接口需要的手机号码
	 * @param containLevel
	 *            第三方登录接口需要的参数
	 */
	void sendRequest(int type, String phoneNum,
							 String containLevel) {
		// A fresh LoginRequest is built each time, with its callback bound to this request's type
		// code.
		requestManager = new LoginRequest(new CodeResultCallback(this, type));
		requestManager.setActivity(this);

		// Types 1, 2, 4 and 5 all ask for an SMS code, with the type sent as a string. Types 6, 11
		// and 12 do open login, registration and reset. Any other type builds the manager but
		// sends nothing.
		if (type != 5 && type != 4 && type != 1 && type != 2) {
			if (type == 6) {
				//直接登入
				requestManager.setLoadingMessage(getString(R.string.login_ing));
				// LoginHandler case 7 calls this with both phoneNum and containLevel null, so
				// openLogin relies on loginType and loginKey.
				requestManager.openLogin(loginType, loginKey, phoneNum, containLevel, null,
						true);
			} else if (type == 11) {
				// 注册
				requestManager.setLoadingMessage(getString(R.string.register_ing));
				requestManager.register(phoneNum, region, "", "", null, true);
			} else if (type == 12) {
				// 重置密码
				Logger.logDebug("Login", "验证码为=******");
				requestManager.setLoadingMessage(getString(R.string.reset_ing));
				requestManager.setPassword(phoneNum, CryptoUtils.encrypt(region), openId, null,
						true);
			}
		} else {
			Logger.logDebug("Login", "网络请求获取验证码");
			requestManager.setLoadingMessage(getString(R.string.requesting_getting_verify));
			requestManager.sendSms(phoneNum, String.valueOf(type), "0",
					null, true);
		}
	}

	@Override
	public void onBackPressed() {
		// Step 3 is the root. After a reset, back first clears fromReset and redraws step 3, so
		// the saved-avatar view can show again instead of the screen closing.
		if (step == 3) {
			if (fromReset) {
				fromReset = false;
				showStep(3);
			} else {
				finish();
			}
		} else if (step == 1) {
			showStep(3);
			smsLogin = false;
			bindMode = false;
		} else if (step == 4) {
			showStep(1);
			verificationCodeEdit.setText("");
			stopCodeCountdown();
		} else if (step == 2) {
			showStep(4);
			pwdFirstEdit.setText("");
			pwdSecondEdit.setText("");
		}
	}

	@Override
	public void finish() {
		// Only when a member is logged in does the caller get RESULT_OK with the member under
		// "user_info_update"; otherwise no result is set.
		if(ClientApplication.getInstance().getLoginInfo() != null){
			MemberModel member = ClientApplication.getInstance().getLoginInfo();
			Intent backIntent =getIntent();
			backIntent.putExtra("user_info_update",member);
			setResult(RESULT_OK, backIntent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The request manager, timer and SMS observer were all built with this activity, so each
		// is stopped before the activity goes away.
		if (requestManager != null) {
			requestManager.cancel();
			requestManager = null;
		}

		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}

		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}

		if (imageLoader != null) {
			imageLoader.reset();
			imageLoader = null;
		}

		// VerifyCodeTimer.onTick checks codeGetText for null, so a tick after this point does not
		// write to the label.
		mobileEdit = null;
		verificationCodeEdit = null;
		codeGetText = null;
		qqText = null;
		weiboText = null;
		weChatText= null;
		codeGetText = null;
		tipText = null;

		// Putting null removes the stored code from SharedPreferences, so getVerificationCode
		// returns null afterwards.
		saveVerificationCode(null);

		System.gc();
		super.onDestroy();
	}

	/**
	 * 判断显示哪一步
	 *
	 * @param i
	 *            第几步
	 */
	void showStep(int i) {
		// The step is stored first and everything is hidden, so each case only turns on its own
		// views; a value outside 1 to 4 leaves them all hidden.
		step = i;
		hideAllViews();
		switch (step) {

		case 1:
			mobileInputLayout.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.VISIBLE);
			if(smsLogin){
				titleText.setText("用短信验证码登入");
			}else{
				titleText.setText("填写手机号码");
			}
			operateButton.setText("下一步");
			break;

		case 2:
			pwdSettingLayout.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.VISIBLE);
			titleText.setText("设定密码");
			operateButton.setText("完   成");
			break;

		case 3:
			pwdEdit.setVisibility(View.VISIBLE);
			toResetPwdText.setVisibility(View.VISIBLE);
			toRegisterText.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.VISIBLE);
			titleText.setText("示例应用");
			operateButton.setText("登   录");
			// The avatar view is used only when a saved mobile and an avatar URL both exist and
			// the screen was not reached from a reset. The saved number is also written into the
			// hidden mobileEdit.
			if (getLastMobile() != null
					&& ClientApplication.getInstance().getAvatarUrl() != null
					&& !fromReset) {
				mobileInputLayout.setVisibility(View.GONE);
				accountHintText.setVisibility(View.VISIBLE);
				avatorLayout.setVisibility(View.VISIBLE);
				mobileEdit.setText(getLastMobile());
				imageLoader.displayImage(ClientApplication.getInstance()
						.getAvatarUrl(), avatorImage);
				mobileText.setText(getLastMobile());
				loginThirdLayout.setVisibility(View.GONE);
			} else {
				loginThirdLayout.setVisibility(View.VISIBLE);
				mobileInputLayout.setVisibility(View.VISIBLE);
				mobileEdit.setText("");
				accountHintText.setVisibility(View.GONE);
				avatorLayout.setVisibility(View.GONE);
			}
			break;

		case 4:
			// The responsibility panel is shown only when the flag is set; hideAllViews has
			// already hidden it.
			if (showResponsibility) {
				responsibilityReadLayout.setVisibility(View.VISIBLE);
			}
			verificationCodeLayout.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.VISIBLE);
			vcMobileShowText.setText(formatPhone(mobile));
			titleText.setText("填写验证码");
			if (bindMode) {
				operateButton.setText("绑   定");
			}else
				operateButton.setText("下一步");
			break;
		}
	}

	/***
	 *
	 * @param phone
	 * @return 格式化手机号
	 */
	private String formatPhone(String phone) {
		// Slices fixed positions 0-3, 3-7 and 7-11; for example, "12345678901" becomes "+86
		// 123-4567-8901". Input shorter than 11 characters throws StringIndexOutOfBoundsException.
		return "+86 " + phone.subSequence(0, 3) + "-"
				+ phone.subSequence(3, 7) + "-"
				+ phone.subSequence(7, 11);
	}

	/**
	 * 隐藏所有视图 待下一步显示界面
	 */
	private void hideAllViews() {
		// Every panel showStep can turn on is hidden here. The title and the mobile line in the
		// code panel are left alone, because each step sets its own.
		avatorLayout.setVisibility(View.GONE);
		mobileInputLayout.setVisibility(View.GONE);
		pwdEdit.setVisibility(View.GONE);
		verificationCodeLayout.setVisibility(View.GONE);
		pwdSettingLayout.setVisibility(View.GONE);
		operateButton.setVisibility(View.GONE);
		toResetPwdText.setVisibility(View.GONE);
		responsibilityReadLayout.setVisibility(View.GONE);
		loginThirdLayout.setVisibility(View.GONE);
		toRegisterText.setVisibility(View.GONE);
		accountHintText.setVisibility(View.GONE);
		placeholderImage.setVisibility(View.GONE);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.login);

		// The title bar is set up right after setContentView, before the views are looked up.
		CommonTitleBar.setBackgroundColor(this,getResources().getColor(R.color.color_ec4018));
		CommonTitleBar.addTitleWithLabel(this,"示例应用",new BackClickListener(this),"切换账号",new ClearInputListener(this));

		// 头像界面
		avatorLayout = (LinearLayout) findViewById(R.id.llAvatorMain);
		// 填写手机号界面
		mobileInputLayout = (LinearLayout) findViewById(R.id.llMobileInput);
		// 填写验证码界面
		verificationCodeLayout = (LinearLayout) findViewById(R.id.llVertificationCodeMain);
		// 设置密码界面
		pwdSettingLayout = (LinearLayout) findViewById(R.id.llPwdSettingMain);
		// 阅读责任界面
		responsibilityReadLayout = (RelativeLayout) findViewById(R.id.rlResponbilityRead);
		// 第三方登录界面
		loginThirdLayout = (RelativeLayout) findViewById(R.id.rlLoginThirdMain);
		// 登录界面主布局
		loginMainLayout = (RelativeLayout) findViewById(R.id.rlLoginMain);

		// 输入手机号码编辑框
		mobileEdit = (EditText) findViewById(R.id.etLoginMobile);
		// 输入密码编辑框
		pwdEdit = (EditText) findViewById(R.id.etLoginPwd);
		// 设定第一次密码编辑框
		pwdFirstEdit = (EditText) findViewById(R.id.etLoginPwdFirst);
		// 设置第二次密码输入框
		pwdSecondEdit = (EditText) findViewById(R.id.etLoginPwdSecond);
		// 输入验证码
		verificationCodeEdit = (EditText) findViewById(R.id.etLoginVertificationCode);
		// 下一步操作按钮
		operateButton = (TextView) findViewById(R.id.tvLoginOperate);		
		// 转到密码重置界面链接按钮
		toResetPwdText = (TextView) findViewById(R.id.tvLoginToResetPwd);		
		// 转到注册界面链接按钮
		toRegisterText = (TextView) findViewById(R.id.tvLoginToRegister);
		// 获取验证码按钮
		codeGetText = (TextView) findViewById(R.id.tvLoginVerificationCodeGet);
		
		vcMobileShowText = (TextView) findViewById(R.id.tvVCMobileShow);
		avatorImage = (ImageView) findViewById(R.id.ivLoginAvator);		
		mobileText = (TextView) findViewById(R.id.tvLoginMobile);
		qqText = (TextView) findViewById(R.id.tvLoginQQ);
		weiboText = (TextView) findViewById(R.id.tvLoginWeibo);
		weChatText = (TextView) findViewById(R.id.tvLoginWeChat);
		titleText = (TextView) findViewById(5);
		placeholderImage = (ImageView) findViewById(0);
		accountHintText = (TextView) findViewById(6);
		readStateImage = (ImageView) findViewById(R.id.read_state);
		tipText = (TextView) findViewById(R.id.tipText);
		fastLoginText = (TextView)findViewById(R.id.go_fastlogin);//短信验证快速登入
	}

	void showMessage(String message, ToastUtil.ToastStyle errorType) {
		ToastUtil.show(this, message, Toast.LENGTH_SHORT, errorType);
	}

	/**
	 * 隐藏软键盘
	 *
	 * @param edit
	 */
	public void hideKeyboard3(EditText edit) {
		// Nothing happens unless the input method is active; edit must be attached to a window for
		// its token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	/**
	 *
	 * @return 阅读协议
	 */
	public boolean isAgreementChecked() {
		SharedPreferences preferences = getSharedPreferences("is_check",
				Context.MODE_PRIVATE);
		// The key defaults to true, so the agreement counts as accepted until it is explicitly
		// saved as false.
		return preferences.getBoolean("isCheck", true);
	}

	/**
	 * 保存阅读协议
	 *
	 * @param checked
	 */
	public void setAgreementChecked(boolean checked) {
		SharedPreferences preferences = getSharedPreferences("is_check",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("isCheck", checked);
		// commit writes synchronously, so a following isAgreementChecked already sees the new
		// value.
		editor.commit();
	}

	/**
	 * 保存使用过的手机号
	 */
	public void saveLastMobile(String mobile) {
		SharedPreferences preferences = getSharedPreferences("last_mobile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}

	/**
	 * 获取使用过的上一个手机号
	 *
	 * @return
	 */
	public String getLastMobile() {
		SharedPreferences preferences = getSharedPreferences("last_mobile",
				Context.MODE_PRIVATE);
		// Returns null when no login has succeeded yet, and showStep(3) then shows the plain
		// mobile entry.
		return preferences.getString("mobile", null);
	}

	/**
	 * 保存短信验证码
	 */
	public void saveVerificationCode(String verification_code) {
		SharedPreferences preferences = getSharedPreferences(
				"verification_code", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("code", verification_code);
		editor.commit();
	}

	/**
	 * 获取短信验证码
	 *
	 * @return
	 */
	public String getVerificationCode() {
		SharedPreferences preferences = getSharedPreferences(
				"verification_code", Context.MODE_PRIVATE);
		// Holds the code from the last successful case 5 response, or null once onDestroy has
		// cleared it.
		return preferences.getString("code", null);
	}

	/**
	 * 保存用户信息
	 *
	 * @param root
	 */
	private void saveUserInfo(JSONObject root) {

		try {
			// Called both by LoginHandler on the UI thread and by LoginTask on its background
			// thread. The token is stored first, then the parsed member.
			JSONObject dataObject = root.getJSONObject("data");

			ClientApplication.getInstance().setLoginToken(
					dataObject.getString("logintoken"));
			MemberModel user = MemberModel.parseFromJson(dataObject);
			Logger.logDebug("Login", "pwd=******");
			ClientApplication.getInstance().saveLoginInfo(user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Remembering the mobile lets the next step 3 open on the avatar view.
		saveLastMobile(ClientApplication.getInstance().getLoginInfo()
				.getMobile());

		ClientApplication.getInstance().setAvatarUrl(
				ClientApplication.getInstance().getLoginInfo().getPhoto());
		ClientApplication.getInstance().saveAvatar(null);

	}

	/**
	 * Created on the UI thread in initData, so every case below runs there and may touch views.
	 */
	class LoginHandler extends Handler {
		final Login login = Login.this;

		private LoginHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			// 获取验证码
			case 5:

				// A successful code request moves to step 4, stores the code, limits the input
				// length, starts the countdown and begins watching SMS.
				Response response = (Response) msg.obj;

				try {
					JSONObject root = new JSONObject(response.getJson());

					if (response.getStatus() == ResponseStatus.OK) {
						showStep(4);
						saveVerificationCode(root.getString("data"));
						// org.json getString never returns null; a missing "data" key throws and
						// lands in the catch, which shows the generic exception text.
						if (root.getString("data") != null)
							codeLength = root.getString("data").length();

						verificationCodeEdit
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										codeLength) });
						startCodeCountdown();
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_SUCCESS);
						codeGetText.setEnabled(false);
						// The observer is registered once per activity and watches the sms content
						// URI including descendants; SmsCodeCallback receives what it finds.
						if (smsObserver == null) {
							smsObserver = new SmsObserver(Login.this,
									new Handler(), new SmsCodeCallback(this));
							// 监听短信数据库
							getContentResolver()
									.registerContentObserver(
											Uri.parse("content://sms/"), true,
											smsObserver);
						}
					} else if (response.getStatus() == ResponseStatus.FAILED) {
						// FAILED and any unlisted status show the server's info text; only TIMEOUT
						// uses the local time-out string.
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else if (response.getStatus() == ResponseStatus.TIMEOUT) {
						showMessage(getString(R.string.time_out),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);

				} catch (JSONException e) {
					showMessage(getString(R.string.exception),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}

				break;
			// 登入
			case 6:

				Response response2 = (Response) msg.obj;
				try {
					JSONObject root = new JSONObject(response2.getJson());
					if (response2.getStatus() == ResponseStatus.OK) {

						// An OK response with an empty data object is treated as needing a phone
						// number: the field is cleared, bind mode is set, and mobile entry is
						// shown.
						if (root.getJSONObject("data").length() == 0){

							showMessage(root.getString("info"),
									ToastUtil.ToastStyle.LOAD_FAILURE);
							mobileEdit.setText("");

							bindMode = true;
							showStep(1);
						}else {
							// Otherwise the user is saved and the screen closes, which hands the
							// member back through finish.
							saveUserInfo(root);
							showMessage(root.getString("info"),
									ToastUtil.ToastStyle.LOAD_SUCCESS);
							finish();
						}

					} else if (response2.getStatus() == ResponseStatus.FAILED) {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else if (response2.getStatus() == ResponseStatus.TIMEOUT) {
						showMessage(getString(R.string.time_out),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
				} catch (JSONException e) {
					showMessage(getString(R.string.exception),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}

				break;

			case 7:

				// The third-party authorization has produced a result: the auth dialog is dropped
				// and an open login (type 6) follows.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				sendRequest(6, null, null);

				break;

			case 8:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// String.valueOf turns a null obj into "null", which getPlatformTitle does not
				// recognise, so no toast is shown.
				if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null) {
					showMessage(Login.getPlatformTitle(String.valueOf(msg.obj))
							+ getString(R.string.get_auth_failed),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				break;

			case 9:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null) {
					showMessage(getString(R.string.share_cancel)
							+ Login.getPlatformTitle(String.valueOf(msg.obj))
							+ getString(R.string.get_auth_cancel),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				break;

			// Also reached by the message LoginTask.onPreExecute posts with arg1 10, which closes
			// a still-showing login dialog after 15 seconds.
			case 10:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				break;

			// 注册
			case 11:

				Response registerResponse = (Response) msg.obj;
				// This case catches any Exception, not only JSONException, so a failure in
				// saveUserInfo is also reported as the generic error.
				try {
					JSONObject root = new JSONObject(
							registerResponse.getJson());
					if (registerResponse.getStatus() == ResponseStatus.OK) {
						showMessage(getString(R.string.didi_login_regist_success),
								ToastUtil.ToastStyle.LOAD_SUCCESS);
						saveUserInfo(root);
						finish();
					} else if (registerResponse.getStatus() == ResponseStatus.FAILED) {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else if (registerResponse.getStatus() == ResponseStatus.TIMEOUT) {
						showMessage(getString(R.string.time_out),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					}
				} catch (Exception e) {
					showMessage(getString(R.string.exception),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				break;

			// 重置密码
			case 12:
				Response resetResponse = (Response) msg.obj;
				try {
					JSONObject root = new JSONObject(resetResponse.getJson());
					if (resetResponse.getStatus() == ResponseStatus.OK) {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_SUCCESS);
						if (mobile != null
								&& mobile.equals("") == false) {
							mobileEdit.setText(mobile);
						}

						// Sets fromReset, then passes through steps 2, 4 and 1 before ending on
						// step 3. With the flag set, step 3 skips the avatar branch.
						fromReset = true;
						showStep(2);
						showStep(4);
						showStep(1);
						showStep(3);
					} else if (resetResponse.getStatus() == ResponseStatus.FAILED) {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else if (resetResponse.getStatus() == ResponseStatus.TIMEOUT) {
						showMessage(getString(R.string.time_out),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					} else {
						showMessage(root.getString("info"),
								ToastUtil.ToastStyle.LOAD_FAILURE);
					}

				} catch (JSONException e) {
					showMessage(getString(R.string.exception),
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Runs the password login off the UI thread. The returned string is the message shown in
	 * handleResult, while loginSucceeded and root carry the outcome across threads.
	 */
	class LoginTask extends AsyncTask<String, String, String> {
		private boolean loginSucceeded = false;
		private JSONObject root;

		@Override
		protected String doInBackground(String... params) {
			return requestLogin(params);
		}

		protected String requestLogin(String... params) {
			String re = null;
			CryptoUtils.encrypt(password);
			String token = null;
			// If the stored token is null, URLEncoder.encode throws; the catch leaves token null,
			// and the query then carries an empty logintoken.
			try {
				token = URLEncoder.encode(ClientApplication.getInstance()
						.getLoginToken(), "utf-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			// 查询参数需要编码
			String encodedMobile = mobile;
			String encodedPassword = password;
			try {
				encodedMobile = URLEncoder.encode(mobile, "utf-8");
				encodedPassword = URLEncoder.encode(password, "utf-8");
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			String loginUrl = "https://www.service.example/api4/user/login";

			new DeviceInfo(Login.this);
			// Query order is mobile, password, imei, ver, logintoken; every value except the
			// device id and version has been URL-encoded above.
			String loginUrlFullPath = String.format(
					"%s?mobile=%s&password=%s&imei=%s&ver=%s&logintoken=%s",
					loginUrl, encodedMobile, encodedPassword, DeviceInfo.getDeviceId(),
					ClientApplication.getInstance().getVersionName(),
					(token == null) ? "" : token);

			Log.i("huan", "http==" + loginUrl);
			HttpGet get = new HttpGet(loginUrlFullPath);
			HttpResponse httpResponse = null;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpResponse = httpClient.execute(get);
				// A reply other than 200 leaves re null and status at whatever value it held
				// before.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream is = httpResponse.getEntity().getContent();
					re = StreamUtils.readString(is);
					// A leading U+FEFF byte-order mark is stripped so JSONObject can parse the
					// body.
					if (re.length() > 0 && re.charAt(0) == 0xFEFF)// 去除bom
						re = re.substring(1, re.length());

					root = new JSONObject(re);
					status = root.getInt("status");
					// Status 1 saves the user from this background thread and may start the system
					// message screen. 503 and 404 map to local texts, and every other status uses
					// the server's info text.
					if (status == 1) {
						loginSucceeded = true;
						saveUserInfo(root);
						if(fromMsgSystem){
							Intent intentMsgSystem =new Intent(Login.this,MsgSystemsActivity.class);
							startActivity(intentMsgSystem);
						}
					} else if (status == 503) {
						re = getString(R.string.time_out);
					} else if (status == 404) {
						re = "not found";
					} else if (status == 0) {
						re = root.getString("info");
					} else {
						re = root.getString("info");
					}

				}
			} catch (UnsupportedEncodingException e) {
				re = getString(R.string.exception);
				status = 0;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				re = getString(R.string.exception);
				status = 0;
				e.printStackTrace();
			} catch (IOException e) {
				re = getString(R.string.time_out);
				status = 0;
				e.printStackTrace();
			} catch (Exception e) {
				re = getString(R.string.exception);
				status = 0;
				e.printStackTrace();
			} finally {
				// The client's connections are shut down after every attempt, whether it succeeded
				// or failed.
				httpClient.getConnectionManager().shutdown();
			}
			return re;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			
			// The dialog is cancelable, and keyListener receives its key events.
			progressDialog = new LoadingDialog(Login.this,
					getString(R.string.login_ing));
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(keyListener);
			progressDialog.show();
			// Posts a message with what 0 and arg1 10; LoginHandler case 10 dismisses the dialog
			// if the login is still running after 15000 ms.
			handler.sendMessageDelayed(handler.obtainMessage(0, 10, 0), 15000);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			// On success the user id is handed to ActivityStack.loginInBackground before the
			// dialog is dismissed and the screen closes.
			if (loginSucceeded) {
				ActivityStack.loginInBackground(Login.this, ClientApplication
						.getInstance().getLoginInfo().getUserId());
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Login.this.finish();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (loginSucceeded){
				finish();
			}

			// Status 1 shows the fixed success text; every other status shows the result string
			// built in requestLogin.
			if (status == 1) {
				showMessage(getString(R.string.didi_login_login_success),
						ToastUtil.ToastStyle.LOAD_SUCCESS);
			} else if (status == 503) {
				showMessage(result, ToastUtil.ToastStyle.LOAD_FAILURE);
			} else if (status == 404) {
				showMessage(result, ToastUtil.ToastStyle.LOAD_FAILURE);
			} else if (status == 0) {
				showMessage(result, ToastUtil.ToastStyle.LOAD_FAILURE);
			} else {
				showMessage(result, ToastUtil.ToastStyle.LOAD_FAILURE);
			}
		}

	}

	/**
	 * Drives the get-code button label from the countdown, one tick per interval, and re-enables
	 * the button when time runs out.
	 */
	class VerifyCodeTimer extends CountDownTimer {

		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the "获取" label when the countdown ends; the button is also enabled here.
			if (codeGetText != null) {
				codeGetText.setText("获取");
			}
			codeGetText.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (codeGetText != null) {
				// Integer division drops the remainder, so for example 59400 ms left shows as
				// "59s".
				codeGetText.setText(millisUntilFinished / 1000 + "s");
			}

		}

	}

}
