/*
 * Shows the password login screen for a returning user. It displays the last successful mobile
 * number with its middle masked, and fills in the cached avatar and saved password. onCreateView
 * binds the views and attaches the listener classes, which work directly on the package-private
 * fields. A login click calls doLogin. Its callback posts to the handler, which calls
 * handleLoginResult and finishes the PwdLogin host unless registration is needed. On success the
 * token, password and member info are stored, and the mobile is written to the last_mobile
 * preferences that getLastMobile reads on the next visit.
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

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondLoginFragment extends Fragment {
	/**
	 * This is the host context, which is cast to PwdLogin throughout. When the no-arg constructor
	 * was used, it falls back to getActivity() in onCreateView.
	 */
	Context context;
	android.support.v4.app.FragmentManager fragmentManager;
	private CircleImageView avatarView;
	EditText pwdEdit;
	private TextView mobileText;
	private TextView fastLoginText;
	TextView resetPwdText;
	TextView loginButton;
	private ImageView backButton;// 标题栏返回按钮
	private TextView changeUserText;// 更换账号按钮
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * handleLoginResult sets this when the server reports the number as unregistered.
	 * SecondLoginHandler reads it right afterwards to decide whether to close the host.
	 */
	boolean regNeeded = false;
	/**
	 * The handler is created together with the fragment, on the thread that builds the fragment.
	 * The login callback posts arg1 1 (success JSON) or arg1 2 (error text) to it.
	 */
	Handler handler = new SecondLoginHandler(this);
	/**
	 * The response callback sets this just before it posts the success message. handleLoginResult
	 * then saves it as the application password.
	 */
	String lastPassword;//记录上次登录输入的密码
	private LoginRequest requestTask;//登录请求对象
	/**
	 * Used when the system recreates the fragment. context and fragmentManager stay null until
	 * onCreateView fills them in.
	 */
	public SecondLoginFragment() {
		
	}
	/**
	 * The login flow uses this constructor. It passes context and manager straight to fields
	 * instead of through arguments, and the lint suppression covers that.
	 */
	@SuppressLint("ValidFragment")
	public SecondLoginFragment(Context context,
			android.support.v4.app.FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_second_login, null);
		// Covers fragments that were created with the no-arg constructor.
		if (context == null) {
			context = getActivity();
		}
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		// These static flags tell the PwdLogin host that this screen is showing. onDestroyView
		// clears fromBackFlag again.
		PwdLogin.showBackButton = true;
		PwdLogin.fromBackFlag = true;
		// The order matters here. fillLastLoginInfo needs the bound views, and it sets the saved
		// password before bindListeners adds the text watcher, so the prefilled text does not fire
		// that watcher.
		bindViews(v);
		fillLastLoginInfo();
		bindListeners();
		return v;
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
	
	private void bindViews(View v) {
		avatarView = (CircleImageView) v.findViewById(R.id.ivLoginAvator);
		mobileText = (TextView) v.findViewById(R.id.tvLoginMobile);
		pwdEdit = (EditText) v.findViewById(R.id.etLoginPwd);
		loginButton = (TextView) v.findViewById(R.id.tvLoginOperate);
		fastLoginText = (TextView) v.findViewById(R.id.go_fastlogin);
		resetPwdText = (TextView) v.findViewById(R.id.tvLoginToResetPwd);
		backButton = (ImageView) v.findViewById(R.id.back);
		changeUserText = (TextView) v.findViewById(R.id.change_user);
	}

	private void fillLastLoginInfo() {
		((PwdLogin)context).hideTitleBar();
		// Masks the middle of the stored number by keeping characters 0 to 2 and 7 to 10. For
		// example, 12345678901 becomes 123****8901. The stored mobile must be at least 11
		// characters.
		mobileText.setText(getLastMobile().substring(0, 3) + "****" + getLastMobile().substring(7, 11));
		if (ClientApplication.getInstance().getAvatarUrl() != null
				&& !"".equals(ClientApplication.getInstance().getAvatarUrl())) {
			imageLoader.displayImage(ClientApplication.getInstance()
					.getAvatarUrl(), avatarView);
		}
		// A non-empty saved password is filled in with the cursor at its end, and the login button
		// gets the solid pink background.
		if (ClientApplication.getInstance().getPassword() != null
				&& !"".equals(ClientApplication.getInstance().getPassword())) {
			Logger.logDebug("SecondLoginFragment","上一次登录密码=******");
			//若密码不为空，将密码显示出来
			pwdEdit.setText(ClientApplication.getInstance().getPassword());
			pwdEdit.setSelection(ClientApplication.getInstance().getPassword().length());
			loginButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener4(this));
		changeUserText.setOnClickListener(new OpenFragmentClickListener(this));
		pwdEdit.addTextChangedListener(new LoginPwdTextWatcher(this));
		loginButton.setOnClickListener(new LoginClickListener2(this));
		fastLoginText.setOnClickListener(new ChangeUserClickListener(this));
		resetPwdText.setOnClickListener(new ResetPwdClickListener(this));
	}

	/**
	 * 执行通过密码登录的请求
	 * 
	 * @param pwd
	 */
	final void doLogin(String pwd) {
		// The callback keeps the plain password so that it can be saved on success. Only the form
		// encrypted by CryptoUtils goes into the request.
		requestTask = new LoginRequest(new LoginResponseCallback2(this,pwd));
		Logger.logDebug("SecondLoginFragment","登录请求手机号码="+getLastMobile()+",登录请求密码=******");
		// 传入当前activity
		requestTask.setActivity((Activity) context);
		requestTask.setTag(ApiConfig.getString(R.string.pwdlogin_request_login));
		// The mobile always comes from the last_mobile preferences, not from any field on this
		// screen.
		requestTask.loginWithPassword(getLastMobile(), CryptoUtils.encrypt(pwd),null, true);
	}
	
	final void showToast(String text, ToastUtil.ToastStyle style) {
		ToastUtil.show(context, text, Toast.LENGTH_SHORT, style);
	}
	
	/**
	 * 处理登录成功后的结果
	 * @param data
	 */
	void handleLoginResult(JSONObject data) {
		try {
			//判断该手机号是否注册过
			if ("0".equals(data.getString("isreg"))) {
				Logger.logDebug("SecondLoginFragment","未注册");
				showToast(ApiConfig.getString(R.string.pwdlogin_on_reg_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
				//未注册，设置标志为true
				regNeeded = true;
			} else {
				regNeeded = false;
				showToast("登录成功",ToastUtil.ToastStyle.LOAD_NOIMG);
				Logger.logDebug("SecondLoginFragment","json="+data.toString());
				ClientApplication.getInstance().setLoginToken(data.getString("logintoken"));
				MemberModel model = MemberModel.parseFromJson(data);
				// Both static flags on the index web-view class are set, so it acts on them at its
				// next resume.
				DiDiIndex.reloadOnResume = true;
				DiDiIndex.setCarOnResume = true;
				String uid = model.getUserId();
				ActivityStack.loginInBackground(context, uid);
				ClientApplication.getInstance().setPassword(lastPassword);
				ClientApplication.getInstance().saveLoginInfo(model);// 保存登录信息
				Logger.logDebug("SecondLoginFragment","保存登录信息");
				 // 刷新共有字段。
				ApiConfig.refreshCommonParams();
				Logger.logError("SecondLoginFragment","loginUserInfo="+ClientApplication.getInstance().getLoginInfo().toString());
				// 保存此次登录成功的手机号码
				saveLastMobile(ClientApplication.getInstance().getLoginInfo().getMobile());
				ClientApplication.getInstance().setAvatarUrl(ClientApplication.getInstance().getLoginInfo().getPhoto());// 设置登录界面头像
				ClientApplication.getInstance().saveAvatar(null);
				ClientApplication.getInstance().setInitialized(true);
				// City reporting runs on a plain new thread. It reads the user id from the login
				// info that was saved above.
				new Thread(new LoginTaskRunnable(this)).start();
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Writes to the same last_mobile file and key that getLastMobile reads. commit writes
	 * synchronously before it returns.
	 */
	public void saveLastMobile(String mobile) {
		SharedPreferences sp = context.getSharedPreferences("last_mobile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString("mobile", mobile);
		e.commit();
	}

	public String getLastMobile() {
		SharedPreferences sp = context.getSharedPreferences("last_mobile",
				Context.MODE_PRIVATE);
		// Returns null when no mobile has been saved yet.
		return sp.getString("mobile", null);
	}
}
