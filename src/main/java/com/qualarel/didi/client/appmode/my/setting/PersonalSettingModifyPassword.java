/*
 * Change-password screen: three password fields, a confirm button wired to
 * ModifyPasswordSubmitListener, and requestChangePassword, which sends the user id with the
 * encrypted old and new passwords through PersonalRequest. PasswordResultHandler shows the
 * outcome; on success it clears the stored password, logs out through ActivityStack and closes the
 * screen. Any request still held in requestTask is cancelled in onDestroy.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.ResponseStatus;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登陆密码
 * 
 * */

public class PersonalSettingModifyPassword extends BaseActivity {

	/**
	 * Package-private, like the input fields below, so other classes in this package can reach
	 * them.
	 */
	PasswordResultHandler resultHandler;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private TextView errorInfoView;
	private TextView confirmView;
	private PersonalRequest requestTask;
	/**
	 * Taken when the activity object is built, so the ClientApplication instance must already
	 * exist then.
	 */
	private ClientApplication appInstance = ClientApplication.getInstance();
	/**
	 * Filled in initData from the login info, which must be non-null when this screen opens.
	 */
	private String userToken = null;
	LinearLayout errorTipsLayout;
	private Context context;

	@Override
	public void initData() {
		resultHandler = new PasswordResultHandler();
		userToken = appInstance.getLoginInfo().getToken();
	}

	/**
	 * Only type 0 builds and sends the request; the type is also handed to PasswordModifyCallback.
	 * Each call replaces requestTask, which is the one onDestroy cancels.
	 */
	void requestChangePassword(int type, String oldpwd, String password) {
		requestTask = new PersonalRequest(new PasswordModifyCallback(this, type));
		requestTask.setActivity(this);
		if (type == 0) {
			requestTask.setTag(getString(R.string.get_ing));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", appInstance.getLoginInfo().getUserId());
			params.put("appid", "1");
			// A null password is sent as an empty string; any non-null text, even empty, goes
			// through CryptoUtils.encrypt.
			params.put("oldpwd", oldpwd == null ? "" : CryptoUtils.encrypt(oldpwd));
			params.put("password", password == null ? "" : CryptoUtils.encrypt(password));
			requestTask.editPassword(params);
		}
	}

	@Override
	public void initEvents() {
		confirmView.setOnClickListener(new ModifyPasswordSubmitListener(this));
	}

	void showToast(String toast, ToastStyle style) {
		ToastUtil.show(PersonalSettingModifyPassword.this, toast, 0, style);
	}

	@Override
	public void initLayout() {
		// Keeps the activity as a Context reference.
		context = this;
		setContentView(R.layout.personal_setting_account);
		CommonTitleBar.addSimpleTitle(this, getResources()
				.getString(R.string.didi_setting_cen_logout_title), new ModifyPasswordCloseListener(this));

		this.oldPwdInput = (EditText) findViewById(R.id.etPSACurrentPwd);
		this.newPwdInput = (EditText) findViewById(R.id.etPSANewPwd);
		this.confirmPwdInput = (EditText) findViewById(R.id.etPSANewPwdConfirm);
		this.errorInfoView = (TextView) findViewById(R.id.tvPSAErrorInfo);
		this.confirmView = (TextView) findViewById(R.id.tvPSAConfirm);
		this.errorTipsLayout = (LinearLayout) findViewById(R.id.llPSAErrorTips);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Turns a response message into a toast; only arg1 of 0 is acted on, and non-Response objects
	 * are ignored.
	 */
	class PasswordResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				if (msg.obj instanceof ResponseListener.Response) {
					ResponseListener.Response response = (ResponseListener.Response) msg.obj;
					// The error tips area becomes visible for every response, success included,
					// before the status is examined.
					errorTipsLayout.setVisibility(View.VISIBLE);
					try {
						// As in the feedback screen, the body is parsed first, so any unparseable
						// body, even on OK, ends in the exception toast.
						JSONObject json = new JSONObject(response.getJson());
						if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
							showToast(getString(R.string.didi_setting_cen_changepws_succ), ToastStyle.LOAD_NOIMG);
							// Success clears the saved password and calls ActivityStack.logout,
							// the same steps the settings center's logout confirmation takes.
							ClientApplication.getInstance().setPassword("");
							ActivityStack.logout((Context) PersonalSettingModifyPassword.this);
							onBackPressed();
						} else if (response.getStatus() == ResponseStatus.FAILED) {
							// getString throws when info is missing, sending FAILED to the
							// exception toast; the TIMEOUT and other branches use optString only
							// for logging, so they cannot throw there.
							showToast(json.getString("info"), ToastStyle.LOAD_NOIMG);
							DebugLog.logDebug("PersonalSettingModifyPassword", "failed" + json.getString("info"));
						} else if (response.getStatus() == ResponseStatus.TIMEOUT) {
							showToast(getString(R.string.network_error), ToastStyle.LOAD_NOIMG);
							DebugLog.logDebug("PersonalSettingModifyPassword", "timeout" + json.optString("info"));
						} else {
							showToast(getString(R.string.network_error), ToastStyle.LOAD_NOIMG);
							DebugLog.logDebug("PersonalSettingModifyPassword", "else" + json.optString("info"));
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), ToastStyle.LOAD_NOIMG);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first here, then the confirm button's background is released and
		// any pending request cancelled.
		super.onDestroy();
		confirmView.setBackgroundResource(0);
		confirmView = null;
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}

		System.gc();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
}
