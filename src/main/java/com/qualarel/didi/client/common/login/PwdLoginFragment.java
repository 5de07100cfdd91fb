/*
 * Password login screen shown inside the PwdLogin activity. It sends the mobile number with an
 * encrypted password, or it starts a ShareSDK authorization for QQ, Weibo or WeChat and then a
 * server open-login call. Click, text and callback helpers are built with a reference to this
 * fragment and share its package-private fields such as loginType, openId, authDialog and handler.
 * handleLoginResult stores the token and member from a reply, saves the last mobile number and
 * starts a background user-info task, and the fragment sets static flags on PwdLogin that the
 * activity's scroll listeners read.
 */
package com.qualarel.didi.client.common.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用密码登录界面
 */
public class PwdLoginFragment extends Fragment {

	/**
	 * 手机号
	 */
	EditText mobileEdit;
	/**
	 * 密码
	 */
	EditText pwdEdit;

	/**
	 * handleLoginResult hands this value to ClientApplication.setPassword.
	 */
	String deviceToken;

	/**
	 * 登录按钮
	 */
	TextView loginButton;
	/**
	 * 跳转  验证码登录按钮
	 */
	private TextView fastLoginView;
	/**
	 * 跳转 重设密码按钮
	 */
	TextView resetPwdView;


	// 第三方登录按钮
	/**
	 * 第三方登录按钮 
	 */
	private TextView qqView;
	/**
	 * 第三方登录按钮 
	 */
	private TextView weiboView;
	/**
	 * 第三方登录按钮 
	 */
	private TextView weChatView;

	private LoginRequest requestHelper;

	/**
	 * 返回
	 */
	private ImageView backView;
	boolean isRequesting = false;
	boolean isVisible = false;

	/**
	 * Provider name and open id of a social login, copied onto the member in handleLoginResult;
	 * both are empty strings for a password login.
	 */
	String loginType = "";
	String openId = "";
	LoadingDialog authDialog;
	/**
	 * Reset to false each time an authorization starts.
	 */
	boolean authSucceeded = false;
	/**
	 * The handler and the platform listener are built once per fragment and reused for every
	 * authorization.
	 */
	Handler handler = new PwdLoginHandler(this);
	PlatformActionListener platformListener = new SocialLoginListener(this);

	Context context;
	android.support.v4.app.FragmentManager fragmentManager;

	/**
	 * This constructor leaves context and fragmentManager null, and onCreateView then falls back
	 * to getActivity for the context.
	 */
	public PwdLoginFragment() {
		super();
	}

	/**
	 * Keeps the context and manager the caller passes in; when the system recreates the fragment,
	 * only the no-argument constructor runs.
	 */
	@SuppressLint("ValidFragment")
	public PwdLoginFragment(Context context,
			android.support.v4.app.FragmentManager fragmentManager) {

		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 初始化页面内部元素
		View view = null;
		view = inflater.inflate(R.layout.fragment_pwd_login, null);
		// These statics tell the activity's layout and touch listeners that the scrollable form is
		// showing; onDestroyView clears fromBackFlag but leaves showBackButton set.
		PwdLogin.showBackButton = true;
		PwdLogin.fromBackFlag = true;

		bindViews(view);
		// Must run before initSdk, which casts the context to PwdLogin.
		if (context == null) {
			context = getActivity();
		}
		initSdk();
		bindListeners();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PwdLogin.fromBackFlag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The auth dialog is dismissed and dropped on pause, and a later openThirdAuth creates a
		// new one.
		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
			authDialog = null;
		}
	}

	private void bindViews(View view) {
		mobileEdit = (EditText) view.findViewById(R.id.etLoginMobile);
		pwdEdit = (EditText) view.findViewById(R.id.etLoginPwd);
		loginButton = (TextView) view.findViewById(R.id.tvLoginOperate);
		
		fastLoginView = (TextView) view.findViewById(R.id.go_fastlogin);
		
		resetPwdView = (TextView) view.findViewById(R.id.tvLoginToResetPwd);

		qqView = (TextView) view.findViewById(R.id.tvLoginQQ);
		weiboView = (TextView) view.findViewById(R.id.tvLoginWeibo);
		weChatView = (TextView) view.findViewById(R.id.tvLoginWeChat);
		backView = (ImageView) view.findViewById(R.id.back);

	}

	private void initSdk() {
		((PwdLogin) context).hideTitleBar();

		ShareSDK.initSDK(context);
	}

	// 点击事件监听设置处理
	private void bindListeners() {

		backView.setOnClickListener(new BackClickListener3(this));
		mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
		pwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		fastLoginView.setOnClickListener(new VerifyLoginClickListener(this));
		resetPwdView.setOnClickListener(new SwitchFragmentClickListener(this));

		qqView.setOnClickListener(new QqLoginClickListener(this));
		weiboView.setOnClickListener(new WeiboLoginClickListener(this));
		weChatView.setOnClickListener(new WechatLoginClickListener(this));

	}

	/**
	 * Shows a loading dialog and starts ShareSDK authorization for the given platform; the outcome
	 * arrives at platformListener.
	 */
	final void openThirdAuth(String platType) {
		Logger.logDebug("PwdLoginFragment", "openThirdAuth is run");
		authDialog = new LoadingDialog(context,
				ApiConfig.getString(R.string.get_auth_ing));
		if (authDialog != null) {
			authDialog.show();
		}
		authSucceeded = false;
		Platform plat = ShareSDK.getPlatform(context, platType);
		plat.setPlatformActionListener(platformListener);
		if (platType.equals(SinaWeibo.NAME)) {
			plat.SSOSetting(false);
		}
		plat.authorize();
	}

	/**
	 * Each call replaces requestHelper, and the MessageCallback receives type; openId and
	 * loginType are read from this fragment's fields at the moment of the call.
	 */
	final void requestThirdLogin(int type, String token,
			String loginToken) {
		requestHelper = new LoginRequest(new MessageCallback(this, type));

		requestHelper.setActivity((Activity) context);
		requestHelper.setTag(ApiConfig
				.getString(R.string.pwdlogin_request_login));
		requestHelper.openLogin(openId, loginType, token, loginToken, null,
				true);
	}

	/**
	 * Matching is exact and case-sensitive, and any name not listed returns null.
	 */
	public static String platformDisplayName(String platTypeName) {
		if (platTypeName.equals("SinaWeibo")) {
			return ApiConfig.getString(R.string.weibo_text);
		}
		if (platTypeName.equals("Wechat")) {
			return ApiConfig.getString(R.string.wechat_text);
		}
		if (platTypeName.equals("WechatMoments")) {
			return ApiConfig.getString(R.string.wechat_moments_text);
		}
		if (platTypeName.equals("QQ")) {
			return ApiConfig.getString(R.string.qq_text);
		}
		return null;
	}

	/**
	 * 登录请求
	 * */
	void loginRequest(String mobile, String pwd) {
		// Only the encrypted password goes into the request, while LoginResponseCallback receives
		// the plain text.
		Logger.logDebug("PwdLoginFragment", "loginRequest is run");
		requestHelper = new LoginRequest(new LoginResponseCallback(this, pwd));

		requestHelper.setActivity((Activity) context);
		requestHelper.setTag(ApiConfig
				.getString(R.string.pwdlogin_request_login));
		requestHelper.loginWithPassword(mobile, CryptoUtils.encrypt(pwd), null,
				true);
	}

	// 弹出消息
	void showInfoPopup(String msgText, ToastUtil.ToastStyle style) {
		ToastUtil.show(context, msgText, Toast.LENGTH_SHORT, style);
	}

	/**
	 * Order matters here: the token and member are saved first, and only then do the later steps
	 * read getLoginInfo back from ClientApplication.
	 */
	void handleLoginResult(JSONObject json) {

		try {
			Logger.logDebug("PwdLoginFragment", "json received");
			// A missing "logintoken" throws here. Nothing from this response is saved, and the
			// steps after the catch are skipped.
			ClientApplication.getInstance().setLoginToken(
					json.getString("logintoken"));

			MemberModel user = MemberModel.parseFromJson(json);
			Logger.logDebug("PwdLoginFragment", "loginUserInfo=" + user);
			DiDiIndex.reloadOnResume = true;
			DiDiIndex.setCarOnResume = true;
			ActivityStack.loginInBackground(context, user.getUserId());
			// type and openid are not in the reply, so they are copied from this fragment's
			// social-login fields.
			user.setType(loginType);
			user.setOpenid(openId);
			ClientApplication.getInstance().setPassword(deviceToken);
			ClientApplication.getInstance().saveLoginInfo(user);
			Logger.logDebug("PwdLoginFragment", "保存登录信息");

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The common request parameters are refreshed only after the new login has been saved.
		ApiConfig.refreshCommonParams();

		Logger.logError("PwdLoginFragment",
				"loginUserInfo="
						+ ClientApplication.getInstance().getLoginInfo()
								.toString());
		/* 保存手机号 */
		saveLastMobile(ClientApplication.getInstance().getLoginInfo()
				.getMobile());

		ClientApplication.getInstance().setAvatarUrl(
				ClientApplication.getInstance().getLoginInfo().getPhoto());
		ClientApplication.getInstance().saveAvatar(null);
		ClientApplication.getInstance().setInitialized(true);
		
		// User info is fetched on a new thread once the login state is stored.
		new Thread(new UserInfoRunnable(this)).start();

		

	}

	/**
	 * Writes to the "last_mobile" preference file under the key "mobile"; commit writes
	 * synchronously on the calling thread.
	 */
	public void saveLastMobile(String mobile) {
		SharedPreferences sp = context.getSharedPreferences(
				"last_mobile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}

}
