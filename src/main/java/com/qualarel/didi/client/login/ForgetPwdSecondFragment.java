/*
 * Runs the step of a phone-number login where the user receives and enters an SMS code. The user
 * can request a code, have it filled in from an incoming SMS broadcast, and submit a 4-digit code.
 * Depending on `from`, submitting calls either `socialLogin` (binding `openid`/`type` to the
 * mobile) or `fastLogin`. Each network callback reads the JSON "info" and "data", shows a toast,
 * and posts a `Message` to `mHandler` with a code in `arg1`. On success the handler saves the
 * login through `loginAdnSaveInfo`, then either finishes the activity or moves on to
 * `SettingPwdFragment`. A 60-second `CountDown` locks the resend button, starting in `onResume`
 * and again after each successful code request, and stopping in `onDestroyView`.
 */
package com.qualarel.didi.client.login;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mobile, code, origin, type and openid values travel in the arguments bundle and are copied
 * into fields in `onCreateView`. `context` and `fragmentManager` are plain fields, so they fall
 * back to the host's values when the fragment is rebuilt without them.
 */
public class ForgetPwdSecondFragment extends Fragment {
	// 表示从设置新密码页面过来的
	private static final int FROM_PWD_LOGIN = 1;
	// 表示从登录页面过来的
	private static final int FROM_SECOND_LOGIN = 2;
	// 表示从第三方登录来的
	private static final int FROM_SOCIALLOGIN_LOGIN = 3;
	/**
	 * The codes from here to BINE_FAILED go in `msg.arg1`, not `msg.what`. The handler acts only
	 * on GET_VERIFY_SUCCESS, LOGIN_SUCCESS and BINE_SUCCESS; the others fall into its default
	 * branch.
	 */
	private final static int GET_VERIFY_SUCCESS = 1;
	private final static int GET_VERIFY_FAILED = 2;
	/**
	 * Not a handler code: it is passed to `SettingPwdFragment` as its mode argument.
	 */
	private final static int RESET_PWD = 2;
	private final static int LOGIN_SUCCESS = 3;
	private final static int LOGIN_FAILED = 4;
	private final static int BINE_SUCCESS = 5;
	private final static int BINE_FAILED = 6;
	private TextView tvVCMobileShow;
	private TextView tvLoginVerificationCodeGet;
	private TextView tvLoginOperate;
	private EditText etLoginVertificationCode;
	private FragmentManager fragmentManager;
	private Context context;
	private LoginRequestImpl request;
	private String mobile;
	private String verify;
	private int from;
	private String type;
	private CountDown mCountDown = null;
	/**
	 * 60 * 1000 = 60000 ms, shown as 60000 / 1000 = "60s" when the countdown starts.
	 */
	private int COUNTDOWN_TIME = 60 * 1000;
	private String openid;

	/**
	 * Used when the framework re-creates the fragment; the values then come only from the saved
	 * arguments, and `context` and `fragmentManager` are filled in by `onCreateView`.
	 */
	public ForgetPwdSecondFragment() {
	}

	/**
	 * `context` and `fragmentManager` are kept only in fields, so they are lost on re-creation;
	 * everything else goes into the arguments so it survives.
	 */
	public ForgetPwdSecondFragment(Context context,
			FragmentManager fragmentManager, String mobile, int from,
			String verify, String type, String openid) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		args.putString("verify", verify);
		args.putInt("from", from);
		args.putString("type", type);
		args.putString("openid", openid);
		setArguments(args);

	}

	/**
	 * Sets only mobile and verify, so `getInt("from")` later yields 0, which is neither social nor
	 * any other special case, and `type` and `openid` read as null.
	 */
	public ForgetPwdSecondFragment(Context context,
			FragmentManager fragmentManager, String mobile, String verify) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		args.putString("verify", verify);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		// Fields are reloaded from the arguments every time the view is built, which picks up a
		// `verify` stored there by `getYanCode`.
		mobile = getArguments().getString("mobile");
		verify = getArguments().getString("verify");
		from = getArguments().getInt("from");
		type = getArguments().getString("type");
		openid = getArguments().getString("openid");
		View view = inflater
				.inflate(R.layout.fragment_forget_pwd_second, null);
		// `findView` must run first, because `initData` and `initEvent` use the views it looks up.
		findView(view);
		initData();
		initEvent();
		return view;
	}

	/**
	 * Network callbacks only post messages here and let the handler do the view and fragment work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case GET_VERIFY_SUCCESS:
				// A newly sent code grays out the submit button again and restarts the 60-second
				// lock on the resend button.
				tvLoginOperate
						.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
				tvLoginOperate.setTextColor(Color.WHITE);
				startCountDown();
				break;
			// 绑定成功
			case BINE_SUCCESS:

				JSONObject json = (JSONObject) msg.obj;

				loginAdnSaveInfo(json);

				// Binding logs the user in directly, so after saving the login the whole hosting
				// activity closes.
				getActivity().finish();

				break;
			// 已经绑定过,自动登录成功后显示新密码界面
			case LOGIN_SUCCESS:

				JSONObject jsonObject = (JSONObject) msg.obj;
				loginAdnSaveInfo(jsonObject);
				// Swaps `login_frame` to the password-setting screen, passing the mobile and the
				// last code from the server; `addToBackStack` lets Back return here.
				FragmentTransaction beginTransaction = fragmentManager
						.beginTransaction();
				beginTransaction.replace(R.id.login_frame, new SettingPwdFragment(context,
						mobile,RESET_PWD,verify));
				beginTransaction.addToBackStack(null);

				beginTransaction.commit();
				break;
			default:
				break;

			}
		};
	};
	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in `onStart`; the receiver lives from the first `onStart`
		// until the fragment is destroyed.
		getActivity().unregisterReceiver(mSMSBroadcastReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		// `onStart` runs each time the fragment becomes visible; this guard keeps a second
		// receiver from being registered while one is still live.
		if (mSMSBroadcastReceiver != null) {
			return;
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		//实例化过滤器
		IntentFilter intentFilter = new IntentFilter(ACTION);
		//设置优先级
		intentFilter.setPriority(Integer.MAX_VALUE);
		//注册广播
		getActivity().registerReceiver(mSMSBroadcastReceiver, intentFilter);
		//设置广播监听事件
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

					@Override
					public void onReceived(String message) {

						// Puts whatever text the receiver hands over into the code field and moves
						// the cursor to its end; `afterTextChanged` then restyles the submit
						// button.
						etLoginVertificationCode.setText(message);
						etLoginVertificationCode.setSelection(message.length());

					}
				});
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops ticks from writing to views that are being torn down, and nulling
		// `mCountDown` makes `onResume` start a fresh countdown.
		stopCountDown();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Starts the countdown only when none exists, that is on first display or after
		// `onDestroyView` cleared it, so returning to the screen does not reset a running timer.
		if (mCountDown == null) {
			startCountDown();
		}
		super.onResume();
	}

	private void findView(View view) {
		tvVCMobileShow = (TextView) view.findViewById(R.id.tvVCMobileShow);
		etLoginVertificationCode = (EditText) view
				.findViewById(R.id.etLoginVertificationCode);
		tvLoginVerificationCodeGet = (TextView) view
				.findViewById(R.id.tvLoginVerificationCodeGet);
		tvLoginOperate = (TextView) view.findViewById(R.id.tvLoginOperate);

	}

	private void initData() {
		// 将手机号段进行分割加前缀
		tvVCMobileShow.setText(formatMobile(mobile));
	}

	private void initEvent() {
		// The button is disabled and grayed immediately, before any reply arrives; only
		// `CountDown.onFinish` enables it again.
		tvLoginVerificationCodeGet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取验证码

				getYanCode(mobile);

				tvLoginVerificationCodeGet.setEnabled(false);

				tvLoginVerificationCodeGet
						.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);

				tvLoginVerificationCodeGet.setTextColor(Color.WHITE);

			}
		});

		etLoginVertificationCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only the look changes here: exactly 4 characters gives the active white/red
				// style and any other length the gray one. The click handler checks the length
				// again on its own.
				if (s.toString().length() == 4) {

					tvLoginOperate
							.setBackgroundResource(R.drawable.selector_common_btn_bg_white);

					tvLoginOperate.setTextColor(getResources().getColorStateList(
							R.color.selector_common_text_color_red));

				} else {
					tvLoginOperate
							.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);

					tvLoginOperate.setTextColor(Color.WHITE);
				}

			}
		});

		// 点击快速登录设置完密码后登录

		tvLoginOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty. For example, " 12345 " trims to 5
				// characters and gets the wrong-code toast without any request being sent.
				if (etLoginVertificationCode.getText().toString().trim() == null
						|| "".equals(etLoginVertificationCode.getText()
								.toString().trim())) {
					showToast("验证码不能为空", TipsToast.DialogType.LOAD_FAILURE);

				} else {
					// A valid code goes to the bind request when the screen came from third-party
					// login, otherwise to a quick login with the mobile and the trimmed code.
					if (etLoginVertificationCode.getText().toString().trim()
							.length() == 4) {
						// 网络操作， 左移画面到新界面
						if (from==FROM_SOCIALLOGIN_LOGIN) {
							loginNetOperation();

						} else {
							verifyLoginRequest(mobile,etLoginVertificationCode.getText().toString().trim());

						}

					} else {
						showToast("验证码错误", TipsToast.DialogType.LOAD_FAILURE);

					}
				}

			}

		});

	}

	private static final String TAG = "ForgetPwdSecondFragment";

	/**
	 * Requires at least 11 characters, or `subSequence` throws. For example, "12345678901" splits
	 * into 0–3, 3–7 and 7–11 and becomes "+86 123-4567-8901".
	 */
	private String formatMobile(String mobile) {
		String sub1 = (String) mobile.subSequence(0, 3);
		String sub2 = (String) mobile.subSequence(3, 7);
		String sub3 = (String) mobile.subSequence(7, 11);
		String endMobile = "+86 " + sub1 + "-" + sub2 + "-" + sub3;
		return endMobile;
	}

	/**
	 * Each call replaces `request` with a new `LoginRequestImpl`. The callback never touches views
	 * itself: toasts go through `showToast` and navigation through `mHandler`.
	 */
	private void verifyLoginRequest(String mobile ,String verify){
		request=new LoginRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				JSONHelpUtil json;
				try {
					// If the response string is not valid JSON, the catch only prints the trace,
					// so the user sees neither a toast nor a handler message.
					json = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = json.getString("info");
					switch (receiveInfo.getMsgType()) {
						case FAILED:
							Message failedLogin = new Message();
							failedLogin.arg1 = LOGIN_FAILED;
							mHandler.sendMessage(failedLogin);
							Debug.d(TAG,"登录失败info"+info);
							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case OFFLINE:
							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case OK:
							Debug.d(TAG,"登录成功");
							Message message = new Message();
							// The "data" object travels as `msg.obj` and is cast back to
							// `JSONObject` in the LOGIN_SUCCESS branch.
							message.obj = json.getJSONObject("data");;
							message.arg1 = LOGIN_SUCCESS;
							mHandler.sendMessage(message);

							showToast(info, TipsToast.DialogType.LOAD_SUCCESS);
							break;
						case TIMEOUT:

							// A timeout shows the local string resource instead of the server's
							// "info".
							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
							break;
						case VERSIONLOW:
							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case NOT_FOUND:
							showToast(info, TipsToast.DialogType.LOAD_FAILURE);
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The activity and dialog title must be set before `fastLogin` starts the request.
		request.setActivity(getActivity());
		request.setDialogTitle("登录中");
		request.fastLogin(mobile, verify);
	}


	/**
	 * 网络请求
	 */
	private void loginNetOperation() {

		// Binds the third-party `openid`/`type` to this mobile. An OK reply carries the same login
		// data as a normal login and is handled through BINE_SUCCESS.
		request = new LoginRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				JSONHelpUtil json = null;

				try {
					json = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = json.getString("info");

					switch (receiveInfo.getMsgType()) {
						case OK:
							Debug.d(TAG, "绑定成功");

							Message message = new Message();
							message.obj = json.getJSONObject("data");

							message.arg1 = BINE_SUCCESS;

							mHandler.sendMessage(message);

							showToast(info, TipsToast.DialogType.LOAD_SUCCESS);

							break;
						case NOT_FOUND:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);
							break;
						case TIMEOUT:

							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
							break;
						case FAILED:
							Debug.d(TAG,"绑定失败info="+info);
							Message failedLogin = new Message();
							failedLogin.arg1 = BINE_FAILED;
							mHandler.sendMessage(failedLogin);

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case OFFLINE:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case VERSIONLOW:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.setActivity(getActivity());
		Debug.d(TAG,"openid="+openid+"type="+type+",mobile="+mobile);
		request.setDialogTitle("绑定中");
		// The code is read from the field at call time, so it is the same trimmed 4-character
		// value the click handler just checked.
		request.socialLogin(openid,type, mobile, etLoginVertificationCode.getText().toString().trim());
	}

	/**
	 * 获取验证码
	 */
	private void getYanCode(String mobile) {

		request = new LoginRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				JSONHelpUtil json;

				try {
					json = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					String info = json.getString("info");

					switch (receiveInfo.getMsgType()) {
						case OK:

							Debug.d(TAG, "获取验证码成功");
							Message message = new Message();

							// Success re-arms the countdown through the handler on top of the one
							// already shown when the screen opened.
							message.arg1 = GET_VERIFY_SUCCESS;

							mHandler.sendMessage(message);

							// 将服务器返回的验证码赋值
							verify = json.getString("data");
							// The code from the server is also stored in the arguments, so a
							// rebuilt view reads it back in `onCreateView` and LOGIN_SUCCESS can
							// pass it on to `SettingPwdFragment`.
							getArguments().putString("verify", verify);

							showToast(info, TipsToast.DialogType.LOAD_SUCCESS);

							break;
						case NOT_FOUND:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case TIMEOUT:

							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);

							break;
						case FAILED:
							Debug.d(TAG, "失败info" + info);
							Message failedMsg = new Message();
							failedMsg.arg1 = GET_VERIFY_FAILED;
							mHandler.sendMessage(failedMsg);
							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case OFFLINE:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						case VERSIONLOW:

							showToast(info, TipsToast.DialogType.LOAD_FAILURE);

							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		request.setActivity(getActivity());
		request.setDialogTitle("请求验证码中");
		// The second argument is "5" when the screen came from third-party login and "2"
		// otherwise, passed as is to `getVerificateCode`.
		if (from == FROM_SOCIALLOGIN_LOGIN) {

			request.getVerificateCode(mobile, "5");

		} else {

			request.getVerificateCode(mobile, "2");
		}
	}

	/**
	 * 设置当前登陆的用户名
	 */
	public void setLastMobile(String mobile) {
		// Mode 0 is `Context.MODE_PRIVATE`. `context` is non-null here only after `onCreateView`
		// has run or the constructor supplied it. `commit` writes synchronously.
		SharedPreferences pref = context.getSharedPreferences("last_mobile",
				0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("mobile", mobile);
		edit.commit();
	}

	/**
	 * The order matters: the token is set first, then a `MemberModel` is built from the same JSON
	 * and stored in the application, the index refresh flags are raised, and `AppManager` is given
	 * the user id.
	 */
	private void loginAdnSaveInfo(JSONObject json) {

		try {
			ClientApplication.getApplication().setLoginToken(
					json.getString("logintoken"));
			//登录信息单例模式保存起来
			MemberModel loginUserInfo = MemberModel
					.getLoginUserInfo(json);
			// 把登陆信息保存到APP中
			ClientApplication.getApplication().saveLoginInfo(loginUserInfo);

			// 用户登录的时候就要更新Index界面
			DiDiIndex.isRefresh = true;
			DiDiIndex.isState = true;
			String userid = loginUserInfo.getUserId();
			AppManager.AppLogin(getActivity(), userid);

			Debug.d(TAG, "保存登录信息");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A `JSONException` in the try skips its remaining steps, but the code below still runs
		// and reads the login info held by the application, not the local model.
		Debug.e(TAG, "loginUserInfo="
				+ ClientApplication.getApplication().getLoginInfo().toString());

		// 将刚登陆的用户名保存起来,用于下次登录时预显示
		setLastMobile(ClientApplication.getApplication().getLoginInfo()
				.getMobile());

		// 保存头像
		ClientApplication.getApplication().setAvatarUrl(
				ClientApplication.getApplication().getLoginInfo().getPhoto());
		ClientApplication.getApplication().saveAvatar(null); // 清除原有头像的Bitmap缓存
	}

	/**
	 * Returns quietly when the fragment is no longer attached, for example when a reply arrives
	 * after leaving. Otherwise the toast is posted to the UI thread, so callbacks can call this
	 * from any thread.
	 */
	private void showToast(final String content, final TipsToast.DialogType type) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TipsToast.showToast(activity, content,
						0, type);
			}
		});
	}


	/**
	 * 启动倒计时
	 */
	private void startCountDown() {
		// The old timer is cancelled before being replaced, so two timers never both write to the
		// label.
		if (mCountDown != null) {
			mCountDown.cancel();
		}

		tvLoginVerificationCodeGet.setEnabled(false);

		tvLoginVerificationCodeGet.setText((COUNTDOWN_TIME / 1000) + "s");
		// A 1000 ms interval makes `onTick` run about once a second over the 60000 ms total.
		mCountDown = new CountDown(COUNTDOWN_TIME, 1000);
		mCountDown.start();
	}

	/**
	 * 停止倒计时
	 */
	private void stopCountDown() {
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}

		// The label goes back to "验证" even when no timer was running; the button's enabled state
		// is left as it was.
		tvLoginVerificationCodeGet.setText("验证");
	}

	/**
	 * 自定义倒计时类
	 */
	class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the countdown ends, the button is unlocked with the red style and the "重发" label so
		 * another code can be requested.
		 */
		@Override
		public void onFinish() {
			if (tvLoginVerificationCodeGet != null) {
				tvLoginVerificationCodeGet.setText("重发");
			}

			tvLoginVerificationCodeGet.setEnabled(true);

			tvLoginVerificationCodeGet
					.setBackgroundResource(R.drawable.selector_common_btn_bg_red);

			tvLoginVerificationCodeGet.setTextColor(getResources()
					.getColorStateList(
							R.color.selector_common_text_color_white));

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division rounds down, so 59400 ms left shows "59s".
			if (tvLoginVerificationCodeGet != null) {
				tvLoginVerificationCodeGet.setText(millisUntilFinished / 1000
						+ "s");
			}

		}

	}

}
