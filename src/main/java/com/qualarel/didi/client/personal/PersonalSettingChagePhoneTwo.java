/*
 * Second step of changing or binding the account's mobile number: it shows the number passed in
 * from the previous screen, takes an SMS verification code, and sends it to the server. A
 * non-empty "openid" extra switches the screen from modifying the bound number to binding a
 * third-party account. personalVCodeRequest builds each request, and its callback passes the reply
 * to one of three parse methods by request kind. An SMS receiver registered in onStart fills the
 * code field, and onDestroy stops the pending request and unregisters the receiver.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.login.SMSBroadcastReceiver;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人模块-设置绑定手机号码二
 */
public class PersonalSettingChagePhoneTwo extends BaseActivity {
	private EditText etCode;
	private TextView tvPhone, tvOver;
	private String mPhone, openid, type;
	private PersonalRequestImpl request;
	/**
	 * Request kinds passed to personalVCodeRequest; the same value picks the parse method in the
	 * response callback.
	 */
	private int GET_CODE = 0;
	private int MODIFY_BANDING = 1;
	private int BINDING_PHONE = 2;
	private VerificationCountdownFragment verificationFragment;
	/**
	 * Seconds left on the resend countdown, computed from the timestamp stored in sp.
	 */
	private long time;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Preferences file holding the last code-send timestamp under the key "time"; editor writes to
	 * it.
	 */
	SharedPreferences sp;
	private String imei;
	SharedPreferences.Editor editor;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_bindingphone_next);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvOver = (TextView) findViewById(R.id.tvOver);
		verificationFragment = (VerificationCountdownFragment) getSupportFragmentManager().findFragmentById(R.id.verificationFragment);
		sp = getSharedPreferences("yanzhengma", 0);
		editor = sp.edit();
		// Extras from the previous screen; openid and type are only needed for the third-party
		// binding path.
		mPhone = getIntent().getStringExtra("phone");
		openid = getIntent().getStringExtra("openid");
		type = getIntent().getStringExtra("type");

		CommonTitleBar.setBgColor(PersonalSettingChagePhoneTwo.this, getResources().getColor(R.color.main_theme_color));
		// A non-empty openid means binding a third-party account, so the title and later the
		// request kind differ from the plain modify case.
		if ((openid != null) && (!"".equals(openid))) {
			CommonTitleBar.addTitle(PersonalSettingChagePhoneTwo.this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PersonalSettingChagePhoneTwo.this.finish();
				}
			}, "绑定手机号码", false);
		} else {
			CommonTitleBar.addTitle(PersonalSettingChagePhoneTwo.this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PersonalSettingChagePhoneTwo.this.finish();
				}
			}, "修改绑定手机号码", false);
		}
	}

	@Override
	public void initData() {
		// Formats an 11-digit number for display, e.g. "13812345678" becomes "+86 138-1234-5678";
		// numbers of 10 digits or fewer leave tvPhone as the layout set it.
		if (mPhone.length() > 10) {
			tvPhone.setText("+86 " + mPhone.substring(0, 3) + "-" + mPhone.substring(3, 7) + "-" + mPhone.substring(7));
		}

	}

	@Override
	public void initEvent() {
		tvOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = etCode.getText().toString().trim();
				// trim() never returns null, so in practice only the empty check decides whether a
				// request is sent.
				if (!((code == null) || ("".equals(code)))) {
					if ((openid != null) && (!"".equals(openid))) {
						personalVCodeRequest(BINDING_PHONE);
					} else {
						personalVCodeRequest(MODIFY_BANDING);
					}
				} else {
					NormalToast.showToast(PersonalSettingChagePhoneTwo.this, "请输入验证码", Toast.LENGTH_SHORT);
				}
			}
		});
		verificationFragment.setCallback(new VerificationCountdownFragment.ButtonEvent() {
			@Override
			public void onButtonEvent() {
				// The send time is stored and then read straight back, so the elapsed time is only
				// a few milliseconds and the countdown starts at about 60 seconds.
				editor.putLong("time", System.currentTimeMillis());
				editor.commit();
				if (System.currentTimeMillis() - sp.getLong("time", 0) < 61000) {//验证码发送倒计时
					time = System.currentTimeMillis() - sp.getLong("time", 0);
					// Worked example: 5 ms elapsed gives (61000 - 5) / 1000 = 60 seconds shown on
					// the countdown button.
					time = (61000 - time) / 1000;
					verificationFragment.onButtonEventChange(2, (int) time);
				}
				// The code request is started from a new thread; the parse methods post their
				// toasts through runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						personalVCodeRequest(GET_CODE);
					}
				}).start();
			}

			@Override
			public void onTimeUpEvent(int type) {

			}
		});
		// Starts the same countdown as soon as the screen is set up, without sending a code
		// request from here.
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
		if (System.currentTimeMillis() - sp.getLong("time", 0) < 61000) {//验证码发送倒计时
			time = System.currentTimeMillis() - sp.getLong("time", 0);
			time = (61000 - time) / 1000;
			verificationFragment.onButtonEventChange(2, (int) time);
		}
	}

	/**
	 * Creates a new PersonalRequestImpl on every call, replacing the one in the field that
	 * onDestroy stops. The parameter type is the request kind and shadows the field of the same
	 * name, which holds the third-party type extra.
	 */
	private void personalVCodeRequest(final int type) {
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (type == GET_CODE) {
					parseVCodeList(receiveInfo);
				} else if (type == MODIFY_BANDING) {
					parseModifyBandingPhone(receiveInfo);
				} else if (type == BINDING_PHONE) {
					parseBandingPhoneForThrid(receiveInfo);
				}
			}
		});
		HashMap<String, String> params = new HashMap<String, String>();
		request.setActivity(this);

		if (type == GET_CODE) {
			request.setDialogTitle("获取中");
			params.put("mobile", mPhone);
			// Server-side code type: "2" when binding a third-party account, "1" when modifying
			// the bound number.
			if ((openid != null) && (!"".equals(openid))) {
				params.put("type", "2");
			} else {
				params.put("type", "1");
			}
			params.put("app", "1");
			request.getVerificationCode(params);
		} else if (type == MODIFY_BANDING) {
			request.setDialogTitle("绑定中");
			params.put("id", ClientApplication.getApplication().getLoginInfo().getUserId());
			params.put("appid", "1");
			params.put("mobile", mPhone);
			// The code is read from the field at send time, not when the button was pressed.
			params.put("verify", etCode.getText().toString().trim());
			request.modifyBandingPhone(params);
		} else if (type == BINDING_PHONE) {
			request.setDialogTitle("绑定中");
			params.put("id", ClientApplication.getApplication().getLoginInfo().getUserId());
			params.put("appid", "1");
			params.put("mobile", mPhone);
			params.put("verify", etCode.getText().toString().trim());
			// this.type is the third-party type extra, not the request kind.
			params.put("type", this.type);
			params.put("isbind", "1");
			params.put("openid", openid);
			request.requestBinDingPhone1(params);
		}

	}

	/**
	 * On success, stores openid in the sina, qq or wechat slot of the saved login info according
	 * to the type extra, then closes the screen. Any other type is saved unchanged.
	 */
	protected void parseBandingPhoneForThrid(IInfoReceive.ResponseObj receiveInfo) {
		try {

			// The body is parsed before the status is checked, so a body that is not JSON lands in
			// the catch and is only logged, even when the status is OK.
			final JSONHelpUtil json = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
			switch (receiveInfo.getMsgType()) {
			case OK:
				MemberModel infor = ClientApplication.getApplication().getLoginInfo();
				if (this.type.equals("sina")) {
					infor.setSina(openid);
				} else if (this.type.equals("qq")) {
					infor.setQq(openid);
				} else if (this.type.equals("wechat")) {
					infor.setWechat(openid);
				}
				ClientApplication.getApplication().saveLoginInfo(infor);
				finish();
				break;
			case FAILED:
				// The toast is posted to the main thread because this callback may not run on it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, json.getString("info"), Toast.LENGTH_SHORT);
					}
				});
				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, CommonTips.getNetworkTimeOutTip(), Toast.LENGTH_SHORT);
					}
				});
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			Log.i("wu", "error = " + e.getMessage());
			e.printStackTrace();
		}
	}

	protected void parseModifyBandingPhone(IInfoReceive.ResponseObj receiveInfo) {
		try {

			final JSONHelpUtil json = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
			switch (receiveInfo.getMsgType()) {
			case OK:
				// On success, the new number is kept as the last used mobile and copied into the
				// saved login info before the screen closes.
				SharedPreferences sharedPreferences = getSharedPreferences("last_mobile", MODE_PRIVATE);
				sharedPreferences.getString("mobile", null);
				sharedPreferences.edit().putString("mobile", mPhone).commit();
				MemberModel infor = ClientApplication.getApplication().getLoginInfo();
				infor.setMobile(mPhone);
				ClientApplication.getApplication().saveLoginInfo(infor);
				finish();
				break;
			case FAILED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, json.getString("info"), Toast.LENGTH_SHORT);
					}
				});
				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, CommonTips.getNetworkTimeOutTip(), Toast.LENGTH_SHORT);
					}
				});
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			Log.i("wu", "error = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A successful code request needs no further action, because the countdown is already running;
	 * only failures and timeouts show a toast.
	 */
	private void parseVCodeList(IInfoReceive.ResponseObj receiveInfo) {
		try {
			final JSONHelpUtil json = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
			switch (receiveInfo.getMsgType()) {
			case OK:
				break;
			case FAILED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, json.getString("info"), Toast.LENGTH_SHORT);
					}
				});
				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NormalToast.showToast(PersonalSettingChagePhoneTwo.this, CommonTips.getNetworkTimeOutTip(), Toast.LENGTH_SHORT);
					}
				});
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the first step, which is started again, and this screen is finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(PersonalSettingChagePhoneTwo.this, PersonalSettingChagePhoneOne.class);
			startActivity(intent);
			finish();
		}
		// The default handling still runs after the manual navigation.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {

		super.onStart();
		// onStart can run several times in the activity's life; the null check keeps the SMS
		// receiver from being registered more than once. The filter is given the highest priority
		// so this receiver is ordered first among matching receivers.
		if (mSMSBroadcastReceiver != null) {
			return;
		}
		// 注册广播接收者
		// 创建广播
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		// 设置拦截广播的匹配信息
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// 设置广播的优先级
		intentFilter.setPriority(Integer.MAX_VALUE);
		// 注册广播，将广播和广播的匹配信息传入
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		// 设置广播的回调函数,用于获取短信内容
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

			@Override
			public void onReceived(String message) {
				// Whatever text the receiver reports is put into the code field with the cursor at
				// its end.
				etCode.setText(message);
				etCode.setSelection(message.length());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any request still pending so its callback does not act on a destroyed screen.
		if (request != null) {
			request.stop();
			request = null;
		}
		//注销广播
		unregisterReceiver(mSMSBroadcastReceiver);
	}

}
