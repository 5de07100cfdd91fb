/*
 * Re-login screen for a user whose mobile number is already stored: it shows that number and the
 * cached avatar, takes a password, and signs in with it. A click on the login button checks the
 * password against PASSWORD_FORMAT, then loginRequest sends the stored number and password. The
 * response callback turns an OK reply into a LOGIN_SUCCESS message for mHandler, which runs
 * loginAdnSaveInfo and closes the host activity. Login data is saved in ClientApplication, and the
 * number is written back to the "last_mobile" preferences, the same store PwdLogin reads to choose
 * this fragment.
 */
package com.qualarel.didi.client.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二次登录 已登过一次时登入手机号码都显示
 */
public class SecondLoginFragment extends Fragment {
	private static final String TAG = "SecondLoginFragment";
	/**
	 * Accepts 8 to 16 letters or digits, and the two lookaheads reject all-digit or all-letter
	 * input: "abc12345" passes, "12345678" and "abcdefgh" fail, and "abc_1234" fails on the
	 * underscore.
	 */
	public String PASSWORD_FORMAT = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";// 密码格式要求
	private static final int LOGIN_SUCCESS = 1; // 登录成功
	private static final int LOGIN_FAILED = 2; // 登录失败
	private static final int FROM_SECOND_LOGIN = 2; // 来自重新输入密码页面
	private ImageView ivLoginAvator; // 头像
	private TextView tvLoginMobile; // 手机号码
	private EditText etLoginPwd;  // 密码
	private TextView tvLoginOperate; // 操作
	private TextView go_fastlogin; // 换一种登录方式
	private TextView tvLoginToResetPwd; // 忘记密码
	private Context context;
	private AsyncImageLoader loader = AsyncImageLoader.getInstance();
	private FragmentManager fragmentManager;
	private LoginRequestImpl request; // 登(获取数据)入请求
	/**
	 * Set by loginAdnSaveInfo; it is true when the server's isreg field is "0", and in that case
	 * mHandler keeps this screen open instead of finishing the activity.
	 */
	private boolean isReg = false;
	private String pwd; // 密码

	public SecondLoginFragment() {

	}

	/**
	 * Callers pass the host activity and its fragment manager; the no-arg constructor leaves both
	 * null, and onCreateView then fills them from the attached activity.
	 */
	public SecondLoginFragment(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_second_login, null);
		if (context == null) {
			context = getActivity();
		}
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		findView(inflate);
		initData();
		initEvent();
		return inflate;
	}

	/**
	 * Receives results posted by the login callback and dispatches on arg1, not what; LOGIN_FAILED
	 * does nothing here because the callback already shows the server's message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LOGIN_SUCCESS:
				// loginAdnSaveInfo must run before the isReg check below, since it sets isReg from
				// this same response.
				JSONObject json = (JSONObject) msg.obj;
				/** 将服务器返回的数据转为实体并维护登录信息 */
				loginAdnSaveInfo(json);
				// 登录成功后登录成功,键盘还在页面上显示，隐藏键盘
				if (!isReg) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					Debug.d(TAG, "是否更新值=" + ClientApplication.getApplication().getWebUpdate());
					// Only the exact string "1" opens UpdateActivity; null or any other value
					// skips it, and the login activity is finished either way.
					if ("1".equals(ClientApplication.getApplication().getWebUpdate())) {
						startActivity(new Intent(getActivity(), UpdateActivity.class));
					}

					getActivity().finish();
				}
				break;
			case LOGIN_FAILED:
				break;
			}
		}
	};

	private void findView(View view) {
		ivLoginAvator = (ImageView) view.findViewById(R.id.ivLoginAvator);
		tvLoginMobile = (TextView) view.findViewById(R.id.tvLoginMobile);
		etLoginPwd = (EditText) view.findViewById(R.id.etLoginPwd);
		tvLoginOperate = (TextView) view.findViewById(R.id.tvLoginOperate);
		go_fastlogin = (TextView) view.findViewById(R.id.go_fastlogin);
		tvLoginToResetPwd = (TextView) view.findViewById(R.id.tvLoginToResetPwd);
	}

	private void initData() {
		/*****最后登录****/
		tvLoginMobile.setText(getLastMobile()); // 最后登录
		String lastAvatorUrl = ClientApplication.getApplication().getAvatarUrl();
		// 头像设置
		loader.addTask(lastAvatorUrl, ivLoginAvator);
		// A saved password is put back in the field with the cursor at its end, and the button is
		// styled as enabled here because initEvent adds the text watcher only after this runs, so
		// the watcher never sees this text.
		if (ClientApplication.getApplication().getPassword() != null && !"".equals(ClientApplication.getApplication().getPassword())) {
			etLoginPwd.setText(ClientApplication.getApplication().getPassword());
			etLoginPwd.setSelection(ClientApplication.getApplication().getPassword().length());
			tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
			tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
		}
	}

	private void initEvent() {
		// 输入框监听
		etLoginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the length decides the button style; a password of eight or more characters
				// looks enabled even if it fails PASSWORD_FORMAT on click.
				if (s.toString().length() < 8) {
					tvLoginOperate.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
					tvLoginOperate.setTextColor(Color.WHITE);
				} else {
					tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
					tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
				}
			}
		});

		// 登录
		tvLoginOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etLoginPwd.getText().toString().trim() == null || "".equals(etLoginPwd.getText().toString().trim())) {
					showToast("密码不能为空",TipsToast.DialogType.LOAD_FAILURE);
				} else {
					if (etLoginPwd.getText().toString().trim().matches(PASSWORD_FORMAT)){
						loginRequest(etLoginPwd.getText().toString().trim());
					}else{
						showToast("密码格式不对",TipsToast.DialogType.LOAD_FAILURE);
					}
				}
			}
		});

		// 快速登录
		go_fastlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to code login by starting VerifyLogin and finishing the host activity,
				// so Back does not return here.
				Intent intent = new Intent(context, VerifyLogin.class);
				context.startActivity(intent);
				getActivity().finish();
			}
		});

		// 忘记密码
		tvLoginToResetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the view with id 3 before showing the reset-password flow; onResume shows
				// it again when this fragment comes back from the back stack.
				getActivity().findViewById(3).setVisibility(View.GONE);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.login_frame, new ForgetPwdFirstFragmnet(context, fragmentManager, FROM_SECOND_LOGIN));
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

	/**
	 * 登入请求
	 */
	private void loginRequest(final String password) {
		// Each login builds a new LoginRequestImpl whose callback parses the reply's JSON, reads
		// its "info" text and branches on the message type; a JSON error is only printed, so the
		// user sees nothing.
		request = new LoginRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONHelpUtil jhu = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jhu.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "登录成功");
						// The submitted password is stored before posting to mHandler, so
						// loginAdnSaveInfo saves the value that actually succeeded.
						pwd = password;
						Message message = new Message();
						message.obj = jhu.getJSONObject("data");
						message.arg1 = LOGIN_SUCCESS;
						mHandler.sendMessage(message);
						break;
					case VERSIONLOW:
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);
						break;
					case OFFLINE:
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);
						break;
					case TIMEOUT:
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						break;
					case FAILED:
						Debug.d(TAG, "登录失败info" + info);
						Message failedMsg = new Message();
						failedMsg.arg1 = LOGIN_FAILED;
						mHandler.sendMessage(failedMsg);
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);
						break;
					case NOT_FOUND:
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Debug.d(TAG, "登录请求手机号码=" + getLastMobile());
		request.setActivity(getActivity());
		request.setDialogTitle("登录中");
		request.login(getLastMobile(), password);
	}

	private void showToast(final String content,final TipsToast.DialogType type) {
		// Toasts are posted to the UI thread so this can be called from the response callback
		// whatever thread it runs on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TipsToast.showToast(getActivity(), content, Toast.LENGTH_SHORT, type);
			}
		});
	}

	/**
	 * 将服务器返回的数据转为实体并维护登录信息
	 *
	 * 1.服务器返回的用户信息(json)
	 */
	private void loginAdnSaveInfo(JSONObject json) {
		try {
			// An isreg of "0" leaves all stored login values untouched and only asks the user to
			// log in with a verification code.
			if ("0".equals(json.getString("isreg"))) {
				Debug.d(TAG, "未注册");
				showToast("手机号码未注册，请用验证码登录！",TipsToast.DialogType.LOAD_FAILURE);
				isReg = true;
			} else {
				isReg = false;
				showToast("登录成功",TipsToast.DialogType.LOAD_SUCCESS);
				Debug.d(TAG, "json=" + json.toString());
				// The token and user model are saved before setLastMobile and setAvatarUrl,
				// because both read their values back from getLoginInfo after saveLoginInfo.
				ClientApplication.getApplication().setLoginToken(json.getString("logintoken"));
				MemberModel modelInfo = MemberModel.getLoginUserInfo(json);

				DiDiIndex.isRefresh = true;
				DiDiIndex.isState = true;

				String id = modelInfo.getUserId();
				AppManager.AppLogin(getActivity(), id);
				ClientApplication.getApplication().setPassword(pwd);
				ClientApplication.getApplication().saveLoginInfo(modelInfo);
				Debug.d(TAG, "保存登录信息");
				Debug.e(TAG, "loginUserInfo=" + ClientApplication.getApplication().getLoginInfo().toString());
				setLastMobile(ClientApplication.getApplication().getLoginInfo().getMobile());
				ClientApplication.getApplication().setAvatarUrl(ClientApplication.getApplication().getLoginInfo().getPhoto());
				ClientApplication.getApplication().saveAvatar(null);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置最后登录的手机号码
	 *
	 * @param mobile 手机号码
	 */
	public void setLastMobile(String mobile) {
		// commit writes synchronously, so the number is stored before the handler finishes the
		// activity; PwdLogin reads this same file and key.
		SharedPreferences.Editor edit = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE).edit();
		edit.putString("mobile", mobile);
		edit.commit();
	}

	/**
	 * 读取最后登录的手机号
	 *
	 * @return 手机号
	 */
	public String getLastMobile() {
		return context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE).getString("mobile", null);
	}

	@Override
	public void onResume() {
		// Makes the view with id 3 visible each time this fragment resumes, undoing the hide done
		// by the forgot-password link and by PwdLogin.
		getActivity().findViewById(3).setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
