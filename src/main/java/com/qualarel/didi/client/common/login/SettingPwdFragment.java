/*
 * Lets the user enter a new password twice at the end of one of three flows: registration (type
 * 1), forgot password (type 2) or code login (type 33). The type chooses the host activity:
 * VerifyLogin for 1 and 33, PwdLogin for 2. It also chooses the title bar and whether the mobile
 * label and the referrer row are visible. Watchers on the fields keep firstPwdValid and
 * secondPwdValid up to date and style the submit button. The submit listener and the request
 * callbacks drive doRegister and doSetPassword, and through SettingPwdHandler they also drive
 * handleLoginResult and finishActivity. After a login, the mobile is written to the last_mobile
 * preferences that SecondLoginFragment reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入密码fragment界面
 * 
 */
public class SettingPwdFragment extends Fragment {
	/**
	 * The host must be a VerifyLogin for types 1 and 33 and a PwdLogin for type 2, because it is
	 * cast that way. There is no getActivity fallback here.
	 */
	Context context;
	android.support.v4.app.FragmentManager fragmentManager;
	private TextView mobileText;// 手机号码标签
	EditText firstPwdEdit;// 第一次输入密码框
	EditText secondPwdEdit;// 第二次输入密码框
	TextView submitButton;//提交按钮
	private LinearLayout recomLayout;//推荐人id的layout（只有在注册的时候才需要输入推荐人的）
	EditText recomIdEdit;// 推荐人id编辑框
	/**
	 * Each of the two password watchers keeps its own flag, and the styling of the submit button
	 * reads both.
	 */
	boolean firstPwdValid = false;
	boolean secondPwdValid = false;
	Handler handler = new SettingPwdHandler(this);
	int type;// 标记：1为注册；2为忘记密码; 33为验证码登录
	/**
	 * formatMobile slices this by fixed positions, so it needs at least 11 characters.
	 */
	String mobile;
	String verifyCode;
	private LoginRequest requestTask;//登录请求对象
	/**
	 * handleLoginResult saves this as the application password. It is not assigned in this class,
	 * so whatever value it holds when success arrives is what gets saved.
	 */
	String loginPassword;//登录时输入的密码

	/**
	 * Used when the system recreates the fragment. context and mobile stay null and type stays 0,
	 * and no branch of onCreateView or updateLayout handles 0.
	 */
	public SettingPwdFragment(){}
	@SuppressLint("ValidFragment")
	public SettingPwdFragment(Context context,
			android.support.v4.app.FragmentManager fragmentManager, String mobile,
			int type, String verifyCode) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.mobile = mobile;
		this.type = type;
		this.verifyCode = verifyCode;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting_pwd, null);
		// These static flags on the hosts turn off the PwdLogin back button and take VerifyLogin
		// out of fast-login mode while this screen shows.
		PwdLogin.showBackButton = false;
		VerifyLogin.isFastLoginMode = false;
		if (type == 1 || type == 33) {// 注册或者验证码登录
			((VerifyLogin) context).showTitleBar();// 显示titlebar标题栏，并设置标题
			// The title view is looked up in the host activity, not in this fragment's layout.
			TextView title = (TextView) ((VerifyLogin) context)
					.findViewById(5);
			title.setText(ApiConfig.getString(R.string.setting_pwd_fragment_title));
		} else if (type == 2) {// 忘记密码
			((PwdLogin) context).showTitleBar();// 显示titlebar标题栏，并设置标题
			TextView title = (TextView) ((PwdLogin) context)
					.findViewById(5);
			title.setText(ApiConfig.getString(R.string.setting_pwd_fragment_title));
		}
		// bindViews must run before updateLayout, because updateLayout writes to the bound views.
		bindViews(v);
		updateLayout();
		bindListeners();
		return v;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	private void bindViews(View v) {
		mobileText = (TextView) v.findViewById(R.id.tvPwdSettingMoble);
		firstPwdEdit = (EditText) v.findViewById(R.id.etLoginPwdFirst);
		secondPwdEdit = (EditText) v.findViewById(R.id.etLoginPwdSecond);
		submitButton = (TextView) v.findViewById(R.id.tvLoginOperate);
		recomLayout = (LinearLayout) v.findViewById(R.id.ll_recom);
		recomIdEdit = (EditText) v.findViewById(R.id.etRecomId);
	}

	private void updateLayout() {
		// 显示手机号码
		mobileText.setText(formatMobile(mobile));
		// Only types 1, 2 and 33 change visibility. Any other type keeps the defaults from the
		// layout.
		switch (type) {
			case 1:// 注册
				mobileText.setVisibility(View.GONE);// 设置不可见而且不占位置
				recomLayout.setVisibility(View.VISIBLE);// 设置推荐人id可见
				break;
			case 2:// 忘记密码
				mobileText.setVisibility(View.VISIBLE);// 设置手机号码可见
				recomLayout.setVisibility(View.GONE);// 设置不可见而且不占位置
				break;
			case 33://验证码登录
				recomLayout.setVisibility(View.GONE);// 设置推荐人不可见
				mobileText.setVisibility(View.GONE);// 设置不可见而且不占位置
				break;
		}
	}

	private void bindListeners() {
		firstPwdEdit.addTextChangedListener(new PwdTextWatcher(this));
		secondPwdEdit.addTextChangedListener(new PasswordLengthWatcher(this));
		recomIdEdit.addTextChangedListener(new MobileLengthWatcher(this));
		submitButton.setOnClickListener(new SettingPwdClickListener(this));
	}

	final void showRetryDialog(String msg) {
		// The dialog offers two choices, re-entering the data or continuing the registration, and
		// InputViewCallback receives the one chosen.
		DialogFactory.createMessageDialog(context, msg, "重新填写",
				"继续注册", new InputViewCallback(this)).show();
	}

	/**
	 * 执行注册请求
	 * 
	 * @param mobile
	 * @param pwd
	 * @param authnumber
	 * @param recomId
	 */
	final void doRegister(String mobile, String pwd, String authnumber,
			String recomId) {
		Logger.logDebug("SettingPwdFragment","注册请求手机号码="+mobile+",密码=******,验证码=******");
		// The callback keeps the plain password, while the request carries only the encrypted
		// form.
		requestTask = new LoginRequest(new RegisterResponseListener(this, pwd));
		requestTask.setActivity((Activity) context);
		requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_setpwd));
		// 密码加密后提交
		requestTask.register(mobile, CryptoUtils.encrypt(pwd), authnumber, recomId,
				null, true);
	}

	/**
	 * 执行设置密码请求。@mobile手机号码；@pwd新密码
	 * @param mobile
	 * @param pwd
	 * @param token
	 */
	final void doSetPassword(String mobile, String pwd, String token) {
		// ResetPwdResponseListener gets the plain password. The token goes straight into the
		// request without changes.
		requestTask = new LoginRequest(new ResetPwdResponseListener(this, pwd));
		requestTask.setActivity((Activity) context);
		requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_setpwd));
		requestTask.setPassword(mobile, CryptoUtils.encrypt(pwd), token, null, true);
	}
	
	/**
	 * 处理登录成功后的结果
	 * 
	 * @param data
	 */
	void handleLoginResult(JSONObject data) {
		try {
			// Nothing here checks isreg. If a JSONException is thrown, only the rest of this try
			// block is skipped, and the steps after it still run.
			Logger.logDebug("SettingPwdFragment","json="+data.toString());
			ClientApplication.getInstance().setLoginToken(data.getString("logintoken"));
			MemberModel model = MemberModel.parseFromJson(data);
			DiDiIndex.reloadOnResume = true;
			DiDiIndex.setCarOnResume = true;
			String uid = model.getUserId();
			ActivityStack.loginInBackground(context, uid);
			//保存登录时的密码
			ClientApplication.getInstance().setPassword(loginPassword);
			//保存登录成功后的用户信息对象
			ClientApplication.getInstance().saveLoginInfo(model);// 保存登录信息
			Logger.logDebug("SettingPwdFragment","保存登录信息");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// 刷新共有字段。
		ApiConfig.refreshCommonParams();
		Logger.logError("SettingPwdFragment","loginUserInfo="+ClientApplication.getInstance().getLoginInfo().toString());
		// 保存此次登录成功的手机号码
		saveLastMobile(ClientApplication.getInstance().getLoginInfo().getMobile());
		// 设置登录界面头像
		ClientApplication.getInstance().setAvatarUrl(
				ClientApplication.getInstance().getLoginInfo().getPhoto());
		ClientApplication.getInstance().saveAvatar(null);
		ClientApplication.getInstance().setInitialized(true);
		// Token saving runs on a separate plain thread after all the synchronous steps above.
		new Thread(new SaveTokenRunnable(this)).start();
	}

	final void showToast(String content, ToastUtil.ToastStyle style) {
		ToastUtil.show(context, content, Toast.LENGTH_SHORT, style);
	}

	final void finishActivity() {
		// Closes the host that the type implies. For any other type, nothing is finished.
		if (type == 2) {
			((PwdLogin) context).finish();
		} else if (type == 33 || type == 1) {
			((VerifyLogin) context).finish();
		}
	}

	/**
	 * 保存登录成功的手机号码
	 * @param mobile
	 */
	public void saveLastMobile(String mobile) {
		// Uses the same file and key as SecondLoginFragment. Passing null, as SettingPwdHandler
		// does, removes the key, so getLastMobile then returns null.
		SharedPreferences sp = context.getSharedPreferences("last_mobile",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString("mobile", mobile);
		e.commit();
	}
	/**
	 * Splits an 11-digit number into three groups. For example, 12345678901 becomes "+86
	 * 123-4567-8901". A shorter string throws from subSequence.
	 */
	private String formatMobile(String mobile) {
		return "+86 " + mobile.subSequence(0, 3) + "-"
				+ mobile.subSequence(3, 7) + "-" + mobile.subSequence(7, 11);
	}
}
