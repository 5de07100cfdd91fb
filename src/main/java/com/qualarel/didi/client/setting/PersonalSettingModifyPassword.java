/*
 * Password change screen: the click handler checks the three fields in a fixed order and only then
 * submits. The old and new passwords are each passed through CryptoUtils.encrypt and sent with the
 * user id. The response reaches the UI through a Handler. Success clears the stored password,
 * calls ActivityStack.logout and closes the screen. A failure shows the server's "info" text, and
 * other statuses show a network error.
 */
package com.qualarel.didi.client.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.IHandler;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.common.net.http.ResponseStatus;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.view.ToastUtil.ToastType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingModifyPassword extends BaseActivity{
	private Context context;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private TextView errorText;
	private TextView confirmButton;
	LinearLayout errorTips;
	private ImageUploader request;
	ResultHandler handler;
	private ClientApplication app=ClientApplication.getInstance();
	private String userId=null;
	@Override
	public void initData() {
		handler=new ResultHandler();
		userId = app.getUserInfo().getMobile();
	}
	
	/**
	 * The callback posts with obtainMessage(0, response), which leaves arg1 at 0, so case 0
	 * handles every response.
	 */
	class ResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			HttpResponse response;
			switch (msg.arg1) {
			case 0:
				if(msg.obj instanceof HttpResponse){
					response=(HttpResponse)msg.obj;
					// Any response hides the length tips that the click handler may have shown.
					errorTips.setVisibility(View.GONE);
					try {
						// Only OK and FAILED bodies are parsed; other statuses get an empty
						// object, so optString logs an empty string.
						JSONObject json =(response.getStatus()==ResponseStatus.OK||response.getStatus()==ResponseStatus.FAILED)?new JSONObject(response.getBody()):new JSONObject();
						if (response.getStatus()==ResponseStatus.OK) {
							// A success body without an "info" key throws, shows the exception
							// toast and skips the logout.
							json.getString("info");
							showToast(getString(R.string.didi_setting_cen_changepws_succ), ToastType.LOAD_NOIMG);
							// The saved password is cleared before logout, so no old password
							// stays stored afterwards.
							ClientApplication.getInstance().setPassword("");
							ActivityStack.logout(PersonalSettingModifyPassword.this);
							PersonalSettingModifyPassword.this.onBackPressed();
						} else if(response.getStatus()==ResponseStatus.FAILED){
							showToast(json.getString("info"), ToastType.LOAD_NOIMG);
							Logger.log(PersonalSettingModifyPassword.class.getSimpleName(), "failed"+json.getString("info"));
						} else if(response.getStatus()==ResponseStatus.TIMEOUT){
							showToast(getString(R.string.network_error), ToastType.LOAD_NOIMG);
							Logger.log(PersonalSettingModifyPassword.class.getSimpleName(), "timeout"+json.optString("info"));
						} else{
							showToast(getString(R.string.network_error), ToastType.LOAD_NOIMG);
							Logger.log(PersonalSettingModifyPassword.class.getSimpleName(), "else"+json.optString("info"));
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), ToastType.LOAD_NOIMG);
					}
				}
				break;
			default:
				break;
			}
			
		}
	}

	private void submitPassword(final int mode, String pwd1,String pwd2) {
		request=new ImageUploader(new IHandler<HttpResponse>() {

			@Override
			public void handle(HttpResponse response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
		});
		request.setContext(PersonalSettingModifyPassword.this);
		if(mode==0){
		request.setProgressMessage(getString(R.string.get_ing));
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("id",app.getUserInfo().getId());
		map.put("appid", "1");
		// A null password becomes an empty string; anything else is encrypted before sending.
		map.put("oldpwd", pwd1==null?"":CryptoUtils.encrypt(pwd1));
		map.put("password",pwd2==null?"":CryptoUtils.encrypt(pwd2));
		request.modifyPassword(map);
		}
	}
	@Override
	public void initListener() {
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order: old password present, new password present, new length 6 to
				// 15 after trimming, confirmation present, confirmation equal to the new one. The
				// first failure stops the chain.
				if(oldPwdInput.getText()==null||"".equals(oldPwdInput.getText().toString().trim())){
					showToast(PersonalSettingModifyPassword.this.getString(R.string.didi_setting_toast3), ToastType.LOAD_NOIMG);
				}else if(newPwdInput.getText()==null||"".equals(newPwdInput.getText().toString())){
					showToast(PersonalSettingModifyPassword.this.getString(R.string.didi_setting_toast2), ToastType.LOAD_NOIMG);
				}else if(newPwdInput.getText().toString().trim().length()<6||newPwdInput.getText().toString().trim().length()>15){
					errorTips.setVisibility(View.VISIBLE);
				}else if(confirmPwdInput.getText()==null||"".equals(confirmPwdInput.getText().toString().trim())){
					showToast(PersonalSettingModifyPassword.this.getString(R.string.didi_setting_toast5), ToastType.LOAD_NOIMG);
				}else if(confirmPwdInput.getText().toString()==null||!confirmPwdInput.getText().toString().equals(newPwdInput.getText().toString())){
					showToast(PersonalSettingModifyPassword.this.getString(R.string.didi_setting_toast4), ToastType.LOAD_NOIMG);
				}else{
					submitPassword(0,oldPwdInput.getText().toString().trim(), newPwdInput.getText().toString().trim());
				}
			}
		});
	}
	private void showToast(final String msg, final ToastType toastType) {
		ToastUtil.show(this, msg,Toast.LENGTH_SHORT,toastType);
}

	@Override
	public void initView() {
		context=this;
		setContentView(R.layout.personal_setting_account);
		TitleBarHelper.setup(this, this.getResources().getString(R.string.didi_setting_cen_logout_title), new TitleBarHelper.TitleBarCallbacks() {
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
				PersonalSettingModifyPassword.this.finish();
				return false;
			}
		});
		oldPwdInput=(EditText)findViewById(R.id.etPSACurrentPwd);
		newPwdInput=(EditText)findViewById(R.id.etPSANewPwd);
		confirmPwdInput=(EditText)findViewById(R.id.etPSANewPwdConfirm);
		errorText=(TextView)findViewById(R.id.tvPSAErrorInfo);
		confirmButton=(TextView)findViewById(R.id.tvPSAConfirm);
		errorTips=(LinearLayout)findViewById(R.id.llPSAErrorTips);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 手动解除背景
		confirmButton.setBackgroundResource(0);
		confirmButton = null;

		if (request != null) {
			request.cancel();
			request = null;
		}
		System.gc();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
