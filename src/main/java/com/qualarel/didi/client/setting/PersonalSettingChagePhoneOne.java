/*
 * First step of changing or binding the account phone: the user enters a mobile number, it is
 * checked locally, and a verification code is requested for it. On success the next step is
 * started with the number and the returned code. A non-empty "openid" extra switches the screen
 * into binding mode. In that mode the title changes, the field is filled with the stored mobile
 * and locked, the request type becomes 2 instead of 1, and openid and type are forwarded. The
 * pending request is cancelled when the activity is destroyed.
 */
package com.qualarel.didi.client.setting;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.IHandler;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.JsonHelper;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.view.ToastUtil.ToastType;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingChagePhoneOne extends BaseActivity {
	EditText phoneInput;
	private TextView nextButton;
	private ImageUploader request;
	MemberModel userInfo;
	/**
	 * Accepts exactly 11 digits starting with 1, with no prefix or separators: "13800000000"
	 * matches, while "+8613800000000" and "1380000000" do not.
	 */
	String phonePattern="^1([0-9]{10})$";
	/**
	 * Read from the intent in initView; a non-empty value selects binding mode in every branch of
	 * this class.
	 */
	String openId;
	private String bindType;
	
	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_bindingphone);
		userInfo=ClientApplication.getInstance().getUserInfo();
		nextButton=(TextView)findViewById(R.id.tvNext);
		phoneInput=(EditText)findViewById(R.id.etPhone);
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
					PersonalSettingChagePhoneOne.this.finish();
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
					PersonalSettingChagePhoneOne.this.finish();
					return false;
				}
			});
		}
	}

	@Override
	public void initData() {
		// In binding mode the number is not typed: the stored mobile is shown greyed and disabled,
		// so the click handler validates that value.
		if(openId!=null&&!"".equals(openId)){
			phoneInput.setText(userInfo.getMobile());
			phoneInput.setTextColor(getResources().getColor(R.color.color_808080));
			phoneInput.setEnabled(false);
		}
	}

	@Override
	public void initListener() {
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The input is trimmed before both the empty check and the pattern match, so
				// surrounding spaces never cause a rejection.
				if(phoneInput==null||"".equals(phoneInput.getText().toString().trim())){
					ToastUtil.show(PersonalSettingChagePhoneOne.this, getResources().getString(R.string.didi_input_phone_title),Toast.LENGTH_LONG,ToastType.LOAD_FAILURE);					
				}else{
					Pattern pattern=Pattern.compile(phonePattern);
					Matcher match=pattern.matcher(phoneInput.getText().toString().trim());
					boolean bool=match.matches();
					if(bool==false){
						ToastUtil.show(PersonalSettingChagePhoneOne.this, getResources().getString(R.string.account_phone),Toast.LENGTH_LONG,ToastType.LOAD_FAILURE);					
						// A malformed number clears the field so the user retypes it from scratch.
						phoneInput.setText("");
					}else{
						requestCode();
					}
				}
			}
		
		});
	}
	/**
	 * 获取验证码
	 */
	final void requestCode(){
		// Each call replaces the field, so onDestroy cancels only the most recent request.
		request=new ImageUploader(new IHandler<HttpResponse>() {

			@Override
			public void handle(HttpResponse response) {
				handleResult(response);
			}

		});
		request.setContext(PersonalSettingChagePhoneOne.this);
		HashMap<String, String> map = new HashMap<String, String>();
        // type is 2 when binding with an openId and 1 for a plain phone change; the second step
        // sends the same values when it resends.
        if(openId!=null&&!"".equals(openId)){
        	map.put("type", "2");
        }else{
        	map.put("type", "1");
        }
		
		map.put("mobile",phoneInput.getText().toString().trim());
		map.put("app", "1");
		request.getVerifyCode(map);
	}
/**
 * 获取结果处理
 * @param response
 */
	private void handleResult(HttpResponse response) {
		try {
			final JsonHelper response2=new JsonHelper(
					new JSONObject(response.getBody()));
			// Only OK, FAILED and TIMEOUT are handled; any other status is ignored without
			// feedback.
			switch (response.getStatus()) {
			case OK:
				// The "data" field holds the code as an integer; a missing or non-numeric value
				// throws JSONException and ends in the network error toast below.
				int code=response2.getInt("data");
				Intent intent=new Intent(PersonalSettingChagePhoneOne.this,PersonalSettingChagePhoneTwo.class);
				intent.putExtra("phone", phoneInput.getText().toString());
				intent.putExtra("code", code);
				// In binding mode the forwarded phone is replaced by the stored mobile, which is
				// also what the locked field shows.
				if(openId!=null&&!"".equals(openId)){
					intent.putExtra("phone", userInfo.getMobile());
					intent.putExtra("openid", openId);
					intent.putExtra("type", bindType);
				}
				startActivity(intent);
				// Finishing keeps this step out of the back stack; the second step's back key
				// starts a fresh instance of it instead.
				finish();
				break;
			case FAILED:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Shows the server message found under error.data.
						ToastUtil.show(PersonalSettingChagePhoneOne.this, JsonHelper.optString(response2.getObject("error"), "data",PersonalSettingChagePhoneOne.this), Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);				
					}
				});

				break;
			case TIMEOUT:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.show(PersonalSettingChagePhoneOne.this,PersonalSettingChagePhoneOne.this.getResources().
								getString(R.string.network_exception), Toast.LENGTH_SHORT ,ToastType.LOAD_FAILURE);
					}
				});
				break;
			default:
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(PersonalSettingChagePhoneOne.this,PersonalSettingChagePhoneOne.this.getResources().
							getString(R.string.network_exception), Toast.LENGTH_SHORT ,ToastType.LOAD_FAILURE);
				}
			});
		}
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
			request = null;
		}
		
	}

}
