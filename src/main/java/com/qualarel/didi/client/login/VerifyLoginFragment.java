/*
 * Runs the verification-code login screen: the user types a mobile number, confirms it in a
 * dialog, requests a code, then logs in with that code. Network callbacks post results to
 * mHandler, which starts a 60-second countdown on the code button or restores button styles. An
 * SMS broadcast receiver registered in onStart auto-fills the code field. On login, a user whose
 * response has isreg "0" goes on to SettingPwdFragment; anyone else has their token and profile
 * saved and the activity finished. The fields isGetCode, hasMobile, yanCode and phoneNum carry
 * state from the network callbacks to later steps.
 */
package com.qualarel.didi.client.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForTwoButtonViewSec;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyLoginFragment extends Fragment {
	
	private static final String TAG = "VerifyLoginFragment";
	/**
	 * mHandler switches on msg.arg1, so these codes travel in arg1. REGISTER shares the value 1
	 * with GET_VERIFY_SUCCESS, but it is only passed to SettingPwdFragment and is never posted to
	 * the handler.
	 */
	private static final int REGISTER = 1;
	private static final int LOGIN_SUCCESS = 2;
	private static final int GET_VERIFY_SUCCESS = 1;
	private static final int LOGIN_FAILED = 4;
	private Context context;
	private EditText etLoginMobile;
	private TextView get_code;
	private EditText etLoginPwd;
	private TextView tvLoginOperate;
	private LoginRequestImpl loginRequest;
	private TextView read_serve;
	private TextView go_pwdlogin;
	private String phoneNum;
	private static final int GET_VERIFY_FAILED = 3;
	/**
	 * Matches a "1" followed by exactly ten digits, so 13812345678 passes and 1381234567 (ten
	 * digits) fails; a match guarantees formatMobile gets eleven characters.
	 */
	private String PHONE_NUMBER_FORMAT = "^1([0-9]{10})$";
	/**
	 * Set to true only in the OK branch of the code request; it gates the login click and the red
	 * login-button style.
	 */
	private boolean isGetCode = false;
	/**
	 * True exactly when the mobile field holds eleven characters; the format itself is only
	 * checked when get_code is clicked.
	 */
	private boolean hasMobile = false;
	/**
	 * Taken from the "data" field of a successful code response and copied onto the user info at
	 * login.
	 */
	private String yanCode;
	private CountDown mCountDown = null;
	/**
	 * 60000 ms, so the label starts at "60s".
	 */
	private int COUNTDOWN_TIME = 60 * 1000;
	private FragmentManager fragmentManager;
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so messages
	 * from the network callbacks are handled there.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			
			// Callers using obtainMessage(0, code, 0) put the code in arg1 with what set to 0,
			// which is why the switch reads arg1.
			switch (msg.arg1) {
			
			//验证码获取成功后开始倒计时
			case GET_VERIFY_SUCCESS:
				
				startCountDown();
				
				break;
				
			//登录成功，在将登录后返回的信息保存
			case LOGIN_SUCCESS:
 
				// This is the "data" object of the login response, placed in msg.obj by
				// verifyLoginRequest.
				JSONObject jsonObject = (JSONObject) msg.obj;
				
				loginAdnSaveInfo(jsonObject);
 
				break;
			case GET_VERIFY_FAILED:
				//获取验证码失败后恢复按钮状态
				get_code.setEnabled(true);
				get_code.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
				get_code.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_white));

				break;
			case LOGIN_FAILED:
				//登录失败后改变按钮状态
				tvLoginOperate.setEnabled(true);
				tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
				tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_white));


				break;
			default:
				break;
			}
		};
	};

	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

 
	/**
	 * Used when the system re-creates the fragment; context and fragmentManager are then filled in
	 * onCreateView.
	 */
	public VerifyLoginFragment() {
	}

	/**
	 * 初始化FragmentManager、上下文
	 */
	public VerifyLoginFragment(Context context, FragmentManager fragmentManager) {
		
		this.context = context;
		
		this.fragmentManager = fragmentManager;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Falls back to the host activity and its FragmentManager when the two-argument
		// constructor was not used.
		if (context == null) {
			context = getActivity();
		}
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		View view = inflater.inflate(R.layout.fragment_verify_login, null);
 
		findView(view);
		
		initEvent();
		
		return view;
	}
	
	/**
	 * Cancels the timer before the view is torn down, so later ticks don't write to get_code.
	 */
	@Override
	public void onDestroyView() {
		
		//停止倒计时
		stopCountDown();
		
		super.onDestroyView();
		
	}
	
	@Override
	public void onDestroy() {
		
		// Pairs with the registration in onStart.
		super.onDestroy();
        // 当前页面退出的时候，将短信广播接收器注销
        getActivity().unregisterReceiver(mSMSBroadcastReceiver);

	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		// 再次进入时先注销上一次注册的接收器
		if (mSMSBroadcastReceiver != null) {
			// Without this, a second onStart would leave the earlier receiver registered alongside
			// the new one.
			getActivity().unregisterReceiver(mSMSBroadcastReceiver);
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        // 设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter(ACTION);
        //设置优先级整型的最大值
        intentFilter.setPriority(Integer.MAX_VALUE);
        // 调用Context的registerReceiver（BroadcastReceiver，IntentFilter）方法进行动态注册
        getActivity().registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // 短信广播的回调
        mSMSBroadcastReceiver
                .setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

                    // 当短信广播接收器接收到短信后进行的操作
                    @Override
                    public void onReceived(String message) {
                    	
                        // Setting the text fires the etLoginPwd TextWatcher, so the login button
                        // restyles at once; the cursor is then moved to the end.
                        etLoginPwd.setText(message);
                        etLoginPwd.setSelection(message.length());
 
                    }

                });
		
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	private void findView(View view) {
		
		//获取控件信息
		etLoginMobile = (EditText) view.findViewById(R.id.etLoginMobile);
		get_code = (TextView) view.findViewById(R.id.get_code);
		etLoginPwd = (EditText) view.findViewById(R.id.etLoginPwd);
		tvLoginOperate = (TextView) view.findViewById(R.id.tvLoginOperate);
		read_serve = (TextView) view.findViewById(R.id.read_serve);
		go_pwdlogin = (TextView) view.findViewById(R.id.go_pwdlogin);
	}
 
	/**
	 * init事件
	 */
	private void initEvent() {
		
		/**
		 * 监听手机号输入框
		 */
		etLoginMobile.addTextChangedListener(new TextWatcher() {
			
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
				
				/**
				 * 根据输入框的内容改变验证码按钮的状态
				 */
				if (s.toString().length() == 11) {
					
					// Style only: the button stays clickable for any length, and the click handler
					// repeats the empty and format checks.
					get_code.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
					get_code.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_white));
					
					hasMobile = true;
					
					
				} else {
					
					get_code.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
					get_code.setTextColor(Color.WHITE);
					
					hasMobile = false;
				}
				
			}
		});

		/**
		 * 获取验证码按钮
		 */
		get_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				/**
				 * 验证输入框的内容
				 */
                if (etLoginMobile.getText().toString().trim() == null || "".equals(etLoginMobile.getText().toString().trim())) {

               	 	// An empty or blank field stops here before the format check.
               	 	showToast("手机号码不能为空", TipsToast.DialogType.LOAD_FAILURE);
               	 	
               	 	return;
				}

                /**
                 * 验证输入手机号输入是否正确
                 */
                if (!etLoginMobile.getText().toString().trim().matches(PHONE_NUMBER_FORMAT)) {
					
                	// For example, "2381234567" or a ten-digit number fails here.
                	showToast("手机号码格式不对",TipsToast.DialogType.LOAD_FAILURE);
                	
					return;
				}

                Debug.d(TAG, "输入手机号码=" + etLoginMobile.getText().toString().trim());
                
				//显示请求验证码框
				showDialog(etLoginMobile.getText().toString().trim());
				
			}
		});
		
		/**
		 * 输入密码输入框
		 */
		etLoginPwd.addTextChangedListener(new TextWatcher() {
			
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
				
				// The button turns red only when the code has four characters, the mobile has
				// eleven and a code was obtained; this is style only, since the click listener
				// repeats each check.
				if (s.toString().length() == 4 && hasMobile && isGetCode) {
					
					Debug.d(TAG, "isGetCode=" + isGetCode);
					
					tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
					tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_white));
					
				} else {
					
					tvLoginOperate.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
					
					tvLoginOperate.setTextColor(Color.WHITE);
					
				}
			}
		});
		
		/**
		 * 登录按钮
		 */
		tvLoginOperate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				/**
				 * 判断输入是否为空
				 */
                if (etLoginMobile.getText().toString().trim() == null || "".equals(etLoginMobile.getText().toString().trim())) {

               	 	showToast("手机号码不能为空", TipsToast.DialogType.LOAD_FAILURE);
					
               	 	return;
               	 
				}
               
               // Blocks login until a code request has returned OK.
               if (!isGetCode) {
				
            	   showToast("请先获取验证码", TipsToast.DialogType.LOAD_FAILURE);
            	   
            	   return;
				}
                
                /**
                 * 判断验证码是都为空
                 */
                if (etLoginPwd.getText().toString().trim() == null || "".equals(etLoginPwd.getText().toString().trim())) {
                	
               	 	showToast("验证码不能为空",  TipsToast.DialogType.LOAD_FAILURE);
               	 
               	 	return;
                
               	 }
                
                /**
                 * 验证验证码是都符合要求
                 */
                if (etLoginPwd.getText().toString().trim().length() != 4) {

                	 // A code must be exactly four characters after trimming.
                	 showToast("验证码不正确", TipsToast.DialogType.LOAD_FAILURE);
                	 
                	 return;
               	 
				}
                
				//调用登录
				verifyLoginRequest(etLoginMobile.getText().toString().trim(),
						etLoginPwd.getText().toString().trim());
				
			}
		});
		
		/**
		 * 协议按钮
		 */
		read_serve.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getActivity(), ServiceTermAct.class));
				
			}
		});
		
		/**
		 * 密码登录按钮
		 */
		go_pwdlogin.setOnClickListener(new OnClickListener() {
 
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getActivity(), PwdLogin.class));
				
				// Finishing the activity keeps Back from returning to this screen after the switch
				// to password login.
				getActivity().finish();

			}
		});
	}
 
	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 */
	private void getYanCode(final String mobile) {

		// Each request replaces loginRequest with a new instance bound to its own callback.
		loginRequest = new LoginRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				Debug.d(TAG, "短信验证码=" + receiveInfo.getMsgType());

				// If the body does not parse, the exception is only printed and no handler message
				// is sent.
				try {
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));

					String info = helpUtil.getString("info");
					
					switch (receiveInfo.getMsgType()) {
					
					//App版本低
					case VERSIONLOW:
						
						// Failure branches post GET_VERIFY_FAILED in arg1 to re-enable get_code,
						// which showDialog disabled before the request.
						mHandler.obtainMessage(0, GET_VERIFY_FAILED, 0).sendToTarget();
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);

						break;
						
					//没有网络
					case OFFLINE:
						
						mHandler.obtainMessage(0, GET_VERIFY_FAILED, 0).sendToTarget();
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);

						break;
						
					//获取短信成功
					case OK:
						
						Debug.d(TAG, "成功获取短信验证码");
						
						//开始倒计时
						isGetCode = true;
						// isGetCode is set before the message is posted, so the login gate opens
						// as soon as the countdown starts.
						yanCode = helpUtil.getString("data");
						
						Message message = new Message();
						
						message.arg1 = GET_VERIFY_SUCCESS;
						
						// GET_VERIFY_SUCCESS starts the countdown; get_code stays disabled until
						// CountDown.onFinish.
						mHandler.sendMessage(message);
						
						showToast(info, TipsToast.DialogType.LOAD_SUCCESS);
						
						break;
						
					case FAILED:
						
						Debug.d(TAG, "失败info" + info);
						
						Message failedMsg = new Message();
						
						failedMsg.arg1 = GET_VERIFY_FAILED;
						
						mHandler.sendMessage(failedMsg);
						
						
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);

						break;
						
					//超时
					case TIMEOUT:
						
						mHandler.obtainMessage(0, GET_VERIFY_FAILED, 0).sendToTarget();
						// A timeout shows a local string resource instead of the server's info
						// text.
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);

						break;
						
					//错误
					case NOT_FOUND:
						
						mHandler.obtainMessage(0, GET_VERIFY_FAILED, 0).sendToTarget();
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

		loginRequest.setActivity(getActivity());
		
		loginRequest.setDialogTitle("获取验证码中");
		
		loginRequest.getVerificateCode(mobile, "5");
		
	}

	/**
	 * 验证码登录接口
	 * 
	 * @param mobile
	 * @param verify
	 */
	private void verifyLoginRequest(final String mobile, String verify) {

		// Unlike the code request, only FAILED posts to the handler here; the other non-OK
		// branches just show a toast.
		loginRequest = new LoginRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				Debug.d(TAG, "登录=" + receiveInfo.getMsgType());
				
				JSONObject obj;
				try {
					obj = new JSONObject(receiveInfo.getJsonStr());
					
					JSONHelpUtil helpUtil = new JSONHelpUtil(obj);
					
					String info = helpUtil.getString("info");

					switch (receiveInfo.getMsgType()) {

					case VERSIONLOW:
						
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);

						break;

					case OFFLINE:
						
						showToast(info, TipsToast.DialogType.LOAD_FAILURE);

						break;

					case OK:
						
						Debug.d(TAG, "登录成功");
						
						// phoneNum must be set before the message is posted, because
						// loginAdnSaveInfo passes it to SettingPwdFragment.
						phoneNum = mobile;

						Message message = new Message();

						// The "data" object travels in msg.obj to the LOGIN_SUCCESS case of
						// mHandler.
						message.obj = helpUtil.getJSONObject("data");

						message.arg1 = LOGIN_SUCCESS;

						mHandler.sendMessage(message);

						break;
						
					case FAILED:
						
						Message failedLogin = new Message();
						
						failedLogin.arg1 = LOGIN_FAILED;
						
						// LOGIN_FAILED restores the red login-button style.
						mHandler.sendMessage(failedLogin);
						
						Debug.d(TAG, "登录失败info" + info);
						
						showToast(info,TipsToast.DialogType.LOAD_FAILURE);

						break;
						
					case TIMEOUT:
						
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);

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

		loginRequest.setActivity(getActivity());
		
		loginRequest.setDialogTitle("登录中");
		
		loginRequest.fastLogin(mobile, verify);
		

	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// Cancels any running timer so two timers never write to the same label.
		if (mCountDown != null) {
			mCountDown.cancel();
		}
		get_code.setEnabled(false);
		get_code.setText(COUNTDOWN_TIME / 1000 + "s");
		// Ticks every 1000 ms over COUNTDOWN_TIME.
		mCountDown = new CountDown(COUNTDOWN_TIME, 1000);
		mCountDown.start();
	}

	/**
	 * 倒计时类
	 */
	class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			if (get_code != null) {
				// Integer division truncates, so 59400 ms left shows "59s".
				get_code.setText(millisUntilFinished / 1000 + "s");
			}
		}

		@Override
		public void onFinish() {
			// When time runs out, the label becomes "重发" and the button is re-enabled in red so a
			// new code can be requested.
			if (get_code != null) {
				get_code.setText("重发");
			
			}
			
			get_code.setEnabled(true);
			
			get_code.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
			
			get_code.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_white));

		}
	}
	
	/**
	 * 停止倒计时
	 */
	private void stopCountDown() {
		if (mCountDown != null) {
			mCountDown.cancel();
			// Nulling the field lets a later startCountDown skip the cancel.
			mCountDown = null;
		}
		// Resets the label to its initial text.
		get_code.setText("验证");
	}

	/**
	 * 保存最后一次登录的手机号 (使用缓存)
	 * @param mobile
	 */
	public void setLastMobile(String mobile){
		
		// Stored in the private preferences file "last_mobile" under the key "mobile"; commit
		// writes synchronously.
		SharedPreferences preferences = context.getSharedPreferences("last_mobile", context.MODE_PRIVATE);
		
		Editor edit = preferences.edit();
		
		edit.putString("mobile", mobile);
		
		edit.commit();
		
	}
	
	/**
	 * 在登录成功后将值保存再设置
	 */
	private void loginAdnSaveInfo(JSONObject json){
		
		Debug.d(TAG, "isreg=" + json.optString("isreg"));
		
		try {
			
			// getString throws JSONException when "isreg" is missing, and the catch only prints
			// it, so nothing else happens. "0" routes to password setup in REGISTER mode.
			if ("0".equals(json.getString("isreg"))) {

				Debug.d(TAG, "未注册");

				FragmentTransaction beginTransaction = fragmentManager
						.beginTransaction();

				// Replaces the content of verify_login_fl and adds the change to the back stack,
				// so Back returns to this fragment.
				beginTransaction.replace(R.id.verify_login_fl,
						new SettingPwdFragment(context, phoneNum, REGISTER,
								null));

				beginTransaction.addToBackStack(null);

				beginTransaction.commit();

			} else {

				showToast("登录成功", TipsToast.DialogType.LOAD_SUCCESS);

				// The token is stored before the user info built from the same JSON.
				ClientApplication.getApplication().setLoginToken(json.getString("logintoken"));

				MemberModel loginUserInfo = MemberModel.getLoginUserInfo(json);

				// Static flags on DiDiIndex, set before the activity finishes.
				DiDiIndex.isRefresh = true;
				DiDiIndex.isState = true;
				String userid = loginUserInfo.getUserId();
				AppManager.AppLogin(getActivity(),userid);

				// Attaches the code saved from the code request to the stored user info.
				loginUserInfo.setYanCode(yanCode);

				ClientApplication.getApplication().saveLoginInfo(loginUserInfo);

				Debug.d(TAG, "保存登录信息");
				
				Debug.e(TAG, "loginUserInfo=" + ClientApplication.getApplication().getLoginInfo().toString());

				// 保存登录成功后手机号
				setLastMobile(ClientApplication.getApplication().getLoginInfo()
						.getMobile());

				// 保存头像url
				ClientApplication.getApplication().setAvatarUrl(
						ClientApplication.getApplication().getLoginInfo()
								.getPhoto());

				// 保存头像bitmap
				ClientApplication.getApplication().saveAvatar(null);

				// Hides the soft keyboard using the window token of the currently focused view.
				InputMethodManager mInputMethodManager = (InputMethodManager) getActivity()
						.getSystemService("input_method");

				mInputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(), 0);

				Debug.d(TAG, "是否更新值="
						+ ClientApplication.getApplication().getWebUpdate());

				// When getWebUpdate returns "1", UpdateActivity is started before this activity
				// finishes.
				if ("1".equals(ClientApplication
						.getApplication().getWebUpdate())) {

					startActivity(new Intent(getActivity(),
							UpdateActivity.class));

				}
				getActivity().finish();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void showToast(final String content, final DialogType type) {
		
		// Posts to the UI thread, so the network callbacks can call this from any thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				TipsToast.showToast(getActivity(), content, Toast.LENGTH_SHORT,
						type);
			}
		});
	}
	
	private void showDialog(final String phone) {
		
		// Asks the user to confirm the number before a code is sent; touching outside the dialog
		// does not cancel it.
		DialogForTwoButtonViewSec dl = new DialogForTwoButtonViewSec(getActivity());
		dl.setCanceledOnTouchOutside(false);
		dl.setImageIcon(R.drawable.tips_ico);
		dl.setTitleText("确认手机号码", R.color.gray);
		dl.setContentText("我们将发送验证码短信到这个手机号码：\n\n"
					+ formatMobile(phone), R.color.black);
		dl.setLeftButtonText("取消");
		dl.setDialogTitleBgColor(getResources().getColor(
				R.color.white));
		// The cancel button adds no action of its own, so no request is made.
		dl.setOnLeftButtonListener(new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
							
			}
		});
		dl.setRightButtonText("确定");
		dl.setOnRightButtonListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// After the request starts, get_code is disabled and greyed, so repeat taps send
				// no more requests until the handler or countdown re-enables it.
				getYanCode(phone);
				
				get_code.setEnabled(false);
				
				get_code.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
				
				get_code.setTextColor(Color.WHITE);

			}
		});
		dl.show();
	}
	
	private String formatMobile(String mobile) {
		// For example, 13812345678 splits into 138, 1234 and 5678, giving "+86 138-1234-5678"; the
		// input must be at least eleven characters, which the format check guarantees.
		String preString = (String) mobile.subSequence(0, 3);
		String preStr = (String) mobile.subSequence(3, 7);
		String nextStr = (String) mobile.subSequence(7, 11);
		return "+86 " + preString + "-" + preStr + "-" + nextStr;
	}
}
