/*
 * Second step of changing or binding the account phone. It shows the number from the first step,
 * runs a resend countdown, fills the code field from an incoming SMS and sends requests whose
 * results are routed by mode. A change succeeds by saving the new mobile, remembering it in the
 * "last_mobile" preferences and calling ActivityStack.logout. A bind succeeds by storing the
 * openId under the provider named by the type extra and saving the login info. The SMS receiver is
 * registered in onStart and removed in onDestroy, where the pending request is also cancelled.
 */
package com.qualarel.didi.client.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.IHandler;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.login.SMSBroadcastReceiver;
import com.qualarel.didi.client.login.SmsRequest;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.JsonHelper;
import com.qualarel.didi.client.util.ValidationCodeHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.view.ToastUtil.ToastType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改账号\绑定手机号Activity
 *
 */
public class PersonalSettingChagePhoneTwo extends BaseActivity {
	EditText codeInput;
	/**
	 * Starts as the code passed by the first step and is replaced by each newly sent code.
	 */
	String sentCode;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private TextView resendText;
	private TextView phoneText;
	private ImageUploader request;
	long countdownSeconds;
	String phone;
	private SMSBroadcastReceiver smsReceiver;
	
	/**
	 * Selectors for requestByMode; each one also decides which result handler the request's
	 * callback calls.
	 */
	int MODE_SEND=0;
	int MODE_VERIFY=1;
	int MODE_BIND=2;
	String openId;
	private String bindType;

	VerificationCountdownFragment countdownFragment;

	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_bindingphone_next);
		phoneText=(TextView)findViewById(R.id.tvPhone);
		codeInput=(EditText)findViewById(R.id.etCode);
		resendText=(TextView)findViewById(R.id.tvOver);
		notReceiveLayout=(RelativeLayout)findViewById(R.id.not_receive);
		noReceiveText=(TextView)findViewById(R.id.noReceive);
		countdownFragment = (VerificationCountdownFragment) getSupportFragmentManager().findFragmentById(R.id.verificationFragment);
		prefs=getSharedPreferences("yanzhengma", MODE_PRIVATE);
		prefsEditor=prefs.edit();
		// getIntExtra returns an int, so the code is turned into a string here; a missing extra
		// gives "-1".
		sentCode=getIntent().getIntExtra("code", -1)+"";
		phone=getIntent().getStringExtra("phone");
		openId = getIntent().getStringExtra("openid");
		bindType = getIntent().getStringExtra("type");
		if(openId!=null&&!"".equals(openId)){
			TitleBarHelper.setup(this, getResources().getString(R.string.didi_setting_cen_logout_bangdin), new TitleBarHelper.TitleBarCallbacks() {
				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					return false;
				}
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					return false;
				}
				@Override
				public View getCustomTitleBarView() {
					return null;
				}
				@Override
				public boolean onBackPressed() {
					PersonalSettingChagePhoneTwo.this.finish();
					return false;
				}
			});
		}else{
			TitleBarHelper.setup(this, getResources().getString(R.string.didi_setting_cen_logout_update_bangdin), new TitleBarHelper.TitleBarCallbacks() {
				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					return false;
				}
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					return false;
				}
				@Override
				public View getCustomTitleBarView() {
					return null;
				}
				@Override
				public boolean onBackPressed() {
					PersonalSettingChagePhoneTwo.this.finish();
					return false;
				}
			});
		}
	}

	@Override
	public void initData() {
		// Formats an 11-digit number into groups: "13812345678" becomes "+86 138-1234-5678". A
		// number of 10 or fewer characters leaves tvPhone unchanged. The phone extra must be set,
		// as length() is called on it.
		if(phone.length()>10){
			phoneText.setText("+86 "+phone.substring(0,3)+"-"+phone.substring(3,7)+"-"+phone.substring(7));	
		}
		// Underlines the not-received link text through its paint flags.
		noReceiveText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void initListener() {
		resendText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Resending asks for a new code and restarts the countdown at 60 seconds.
				requestByMode(MODE_SEND);
				countdownFragment.updateState(2,60);
			}
		});
		
		// The countdown's start hides the not-received hint and its end shows it again, so the
		// hint only appears once the wait is over.
		countdownFragment.setCountdownListener(new VerificationCountdownFragment.CountdownCallbacks(){
			@Override
			public boolean onBegin() {
				setNotReceiveVisible(false);
				return true;
			}
			@Override
			public boolean onFinish() {
				setNotReceiveVisible(true);
				return true;
			}
		});
		// The current time is stored just before it is read back, so the elapsed value is a few
		// milliseconds. The countdown therefore starts at (61000 - elapsed) / 1000, for example
		// (61000 - 5) / 1000 = 60 seconds.
		prefsEditor.putLong("time", System.currentTimeMillis());
		prefsEditor.commit();
		if(System.currentTimeMillis()-prefs.getLong("time", 0)<61000){
			countdownSeconds=System.currentTimeMillis()-prefs.getLong("time", 0);
			countdownSeconds=(61000-countdownSeconds)/1000;
			countdownFragment.updateState(2,(int)countdownSeconds);
		}
		noReceiveText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setNotReceiveVisible(false);
			}
		});
		
	}
/**
 * 网络请求
 * @param mode
 */
	private void requestByMode(final int mode) {
		// Each call replaces the shared request; the final mode captured by the callback routes
		// the response to the code, change or bind handler.
		request=new ImageUploader(new IHandler<HttpResponse>() {

			@Override
			public void handle(HttpResponse response) {
				if(mode==MODE_SEND){
					handleCodeResult(response);
				}else if(mode==MODE_VERIFY){
					handleChangeResult(response);
				}else if(mode==MODE_BIND){
					handleBindResult(response);
				}
			}
		});
		HashMap<String, String> map=new HashMap<String, String>();
		request.setContext(this);
		// The resend body uses the same type rule as the first step: 2 with an openId and 1
		// without.
		if(mode==MODE_SEND){
			request.setProgressMessage(getResources().getString(R.string.didi_setting_accout_get1));
			map.put("mobile",phone);
			if(openId!=null&&!"".equals(openId)){
				map.put("type", "2");
			}else{
				map.put("type", "1");
			}
			map.put("app", "1");
			request.getVerifyCode(map);
			
		}else if(mode==MODE_VERIFY){
			// The change request sends the user id, the new phone and the typed code after
			// trimming.
			request.setProgressMessage(getResources().getString(R.string.didi_setting_accout_get2));
			map.put("id", ClientApplication.getInstance().getUserInfo().getId());
			map.put("appid", "1");
			map.put("mobile", phone);
			map.put("verify", codeInput.getText().toString().trim());
			request.changeMobile(map);
		}else if(mode==MODE_BIND){
			// The bind request sends the change fields plus the provider type, isbind=1 and the
			// openId.
			request.setProgressMessage(getResources().getString(R.string.didi_setting_accout_get2));
			map.put("id", ClientApplication.getInstance().getUserInfo().getId());
			map.put("appid", "1");
			map.put("mobile", phone);
			map.put("verify", codeInput.getText().toString().trim());
			map.put("type", bindType);
			map.put("isbind", "1");
			map.put("openid", openId);
			request.bindMobile(map);
		}
	
	}
	private TextView noReceiveText;
	private RelativeLayout notReceiveLayout;
	/**
	 * GONE also removes the layout's space, so the surrounding views close up while the hint is
	 * hidden.
	 */
	public void setNotReceiveVisible(boolean visible) {
		if (visible) {
			notReceiveLayout.setVisibility(View.VISIBLE);
		} else {
			notReceiveLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 绑定请求
	 * @param phoneNumber
	 * @param verifyCode
	 */
	final void requestBinding(String phoneNumber, String verifyCode) {
		// Submits the number and code through SmsRequest and reuses the bind handler for its
		// result.
		SmsRequest smsRequest = new SmsRequest(new IHandler<HttpResponse>() {

			@Override
			public void handle(HttpResponse response) {
				handleBindResult(response);
			}
		});
		smsRequest.setContext(this);
		smsRequest.setProgressMessage(PersonalSettingChagePhoneTwo.this.getResources().getString(R.string.didi_setting_accout_get1));
		smsRequest.submit(phoneNumber, verifyCode,"1",null, true);
	}
	private void showToast(final String msg, final ToastType toastType) {
		// Posts to the UI thread so it can be called from response callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(PersonalSettingChagePhoneTwo.this, msg,Toast.LENGTH_LONG,toastType);
			}
		});
	}

	
	protected void handleBindResult(HttpResponse response) {
		try {
			final JsonHelper response2 = new JsonHelper(new JSONObject(
					response.getBody()));
			switch (response.getStatus()) {
			case OK:
				// Only "sina", "qq" and "wechat" store the openId; any other type saves the user
				// info unchanged and still finishes.
				MemberModel userInfo = ClientApplication.getInstance().getUserInfo();
				if(bindType.equals("sina")){
					userInfo.setSinaOpenId(openId);
				}else if(bindType.equals("qq")){
					userInfo.setQqOpenId(openId);
				}else if(bindType.equals("wechat")){
					userInfo.setWechatOpenId(openId);
				}
				ClientApplication.getInstance().saveLoginInfo(userInfo);
				finish();
				break;

			case FAILED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil
								.show(PersonalSettingChagePhoneTwo.this, JsonHelper
										.optString(response2.getObject("error"),
												"data", PersonalSettingChagePhoneTwo.this),
										Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);
					}
				});
				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(PersonalSettingChagePhoneTwo.this,PersonalSettingChagePhoneTwo.this.getResources().
								getString(R.string.network_exception), Toast.LENGTH_SHORT ,ToastType.LOAD_FAILURE);
					}
				});
				break;
			case DISCONNECT:
               showToast(getString(R.string.network_error), ToastType.LOAD_FAILURE);
               Logger.log("PersonalSettingChagePhoneTwo","DISCONNECT:" + getString(R.string.network_error));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// Parse errors are only logged; no toast is shown here.
			Log.i("dev", "error = "+e.getMessage());
			e.printStackTrace();
		}

	}
//更改判断
	protected void handleChangeResult(HttpResponse response) {
		try {
			final JsonHelper response2 = new JsonHelper(new JSONObject(
					response.getBody()));
			switch (response.getStatus()) {
			case OK:
				// The new phone is written to "last_mobile" first. The user info is then updated
				// and saved, and only after that do ActivityStack.logout and finish run.
				SharedPreferences sp = getSharedPreferences("last_mobile", MODE_PRIVATE);
				sp.getString("mobile", null);
				sp.edit().putString("mobile", phone).commit();
				MemberModel userInfo = ClientApplication.getInstance().getUserInfo();
				userInfo.setMobile(phone);
				ClientApplication.getInstance().saveLoginInfo(userInfo);
				ActivityStack.logout(this);
				finish();
				break;

			case FAILED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil
								.show(PersonalSettingChagePhoneTwo.this, JsonHelper
										.optString(response2.getObject("error"),
												"data", PersonalSettingChagePhoneTwo.this),
										Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);
					}
				});
				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(PersonalSettingChagePhoneTwo.this,PersonalSettingChagePhoneTwo.this.getResources().
								getString(R.string.network_exception), Toast.LENGTH_SHORT ,ToastType.LOAD_FAILURE);
					}
				});
				break;
			case DISCONNECT:
	              showToast(getString(R.string.network_error), ToastType.LOAD_FAILURE);
	              Logger.log("PersonalSettingChagePhoneTwo","DISCONNECT:" + getString(R.string.network_error));
					break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void handleCodeResult(HttpResponse response) {
		try {
			final JsonHelper response2 = new JsonHelper(new JSONObject(
					response.getBody()));
			switch (response.getStatus()) {
			case OK:
				// Replaces the expected code with the newly sent one; the click handler already
				// restarted the countdown.
				sentCode = response2.getInt("data") + "";
				break;

			case FAILED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						ToastUtil.show(PersonalSettingChagePhoneTwo.this, JsonHelper.optString(response2.getObject("error"),
								"data", PersonalSettingChagePhoneTwo.this), Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);
					}
				});
				break;

			case TIMEOUT:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(PersonalSettingChagePhoneTwo.this,PersonalSettingChagePhoneTwo.this.getResources().
								getString(R.string.network_exception), Toast.LENGTH_SHORT ,ToastType.LOAD_FAILURE);
					}
				});
				break;
			case DISCONNECT:
				// Unlike the change and bind handlers, DISCONNECT here only toasts and is not
				// logged.
				showToast(getString(R.string.network_error), ToastType.LOAD_FAILURE);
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
		// Back returns to the first step by starting a new instance of it, then still passes the
		// key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, PersonalSettingChagePhoneOne.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so the receiver is created and
		// registered only once per instance.
		if (smsReceiver != null) {
			return;
		}
		smsReceiver=new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority lets this receiver see the SMS before lower-priority receivers.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setSmsCallbacks(new SMSBroadcastReceiver.SmsCallbacks() {

			@Override
			public boolean onReceivedSMS(String senderPhone, String content) {
				// Puts whatever ValidationCodeHelper extracts from the message body into the code
				// field.
				String code = ValidationCodeHelper
						.extractCode(content);
					codeInput.setText(code);
				return true;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
			request = null;
		}
		// Pairs with the registration in onStart.
		unregisterReceiver(smsReceiver);
	}

}
