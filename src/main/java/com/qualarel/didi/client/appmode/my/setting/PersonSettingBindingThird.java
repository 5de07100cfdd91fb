/*
 * Lets a logged-in user link a QQ, Sina Weibo or WeChat account to their member record, and shows
 * which links already exist. A tap on a platform row checks the bound flag, then the platform
 * client (QQ and WeChat only), then the network; after that, authorize starts ShareSDK
 * authorization behind a loading dialog. platformListener turns each ShareSDK outcome into a
 * Message for ResultHandler, which closes the dialog and, on success, calls bindThirdAccount to
 * send the id to the server. A server OK stores the id on the cached MemberModel and reruns
 * updateBindState, which onResume also calls to refresh the labels and bound flags.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSettingBindingThird extends BaseActivity {
	private static final String TAG = PersonSettingBindingThird.class.getSimpleName();

	private TextView qqText, weiboText, weixinText, phoneText;
	private RelativeLayout qqLayout, weiboLayout, weixinLayout, phoneLayout;
	/**
	 * Server-side key of the platform being authorized ("qq", "sina" or "wechat"). It is assigned
	 * just before authorize and read later in onComplete, so it must be set before authorization
	 * starts.
	 */
	private String loginType = "";
	/**
	 * Loading dialog for the authorization step. Both ResultHandler and onPause dismiss it and
	 * then null it, so each path checks for null first.
	 */
	private Dialog progressDialog;
	private ImageUploader request;
	MemberModel userInfo;
	/**
	 * Set to true by updateBindState when the member holds an id for that platform. A true flag
	 * makes a row tap show a bound toast instead of authorizing. No code here sets the flags back
	 * to false.
	 */
	private boolean qqBound, weiboBound, weixinBound;
	/**
	 * Created in initView; ShareSDK callbacks post Messages to it so that dialog and toast work
	 * runs on the thread that created it.
	 */
	private ResultHandler handler;

	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_bindingthird);
		handler = new ResultHandler();
		weiboText = (TextView) findViewById(R.id.bindingthird_weibo_text);
		qqText = (TextView) findViewById(R.id.bindingthird_qq_text);
		weixinText = (TextView) findViewById(R.id.bindingthird_weixin_text);
		phoneText = (TextView) findViewById(R.id.bindingthird_phonenumber_text);
		phoneLayout = (RelativeLayout) findViewById(R.id.relativelayout_phonenumber);
		weixinLayout = (RelativeLayout) findViewById(R.id.relativelayout_weixin);
		qqLayout = (RelativeLayout) findViewById(R.id.relativelayout_qq);
		weiboLayout = (RelativeLayout) findViewById(R.id.relativelayout_weibo);
		TitleBarHelper.initTitleWithBack(this, "绑定第三方", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListeners() {
		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonSettingBindingThird.this,
						PersonalSettingChagePhoneOne.class);
				startActivity(intent);
			}
		});

		qqLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: already bound, QQ client usable (isClientValid), then
				// network. Only when all pass is loginType set and authorization started.
				if (!qqBound) {
					Platform qq = ShareSDK.getPlatform(
							PersonSettingBindingThird.this, QQ.NAME);
					if (qq.isClientValid()) {
						if (XmppNetworkHelper.isConnectingToInternet(PersonSettingBindingThird.this)) {
							loginType = "qq";
							authorize(QQ.NAME);
						}else{
							showToast(getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
						}
					} else {
						showToast(getResources().getString(R.string.personal_info_update_toast4), ToastStyle.LOAD_FAILURE);
					}
				} else {
					showToast("已绑定", ToastStyle.LOAD_SUCCESS);

				}
			}
		});

		weiboLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike QQ and WeChat, Weibo has no client check before authorizing.
				if (!weiboBound) {
					if (XmppNetworkHelper.isConnectingToInternet(PersonSettingBindingThird.this)) {
						loginType = "sina";
						authorize(SinaWeibo.NAME);
					}else{
						showToast(getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
					}
				} else {
					showToast("已绑定", ToastStyle.LOAD_SUCCESS);
				}
			}
		});

		weixinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!weixinBound) {
					Platform wechat = ShareSDK.getPlatform(
							PersonSettingBindingThird.this, Wechat.NAME);
					if (wechat.isClientValid()) {
						if (XmppNetworkHelper.isConnectingToInternet(PersonSettingBindingThird.this)) {
							loginType = "wechat";
							authorize(Wechat.NAME);
						}else{
							showToast(getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
						}
					} else {
						showToast(getResources().getString(R.string.personal_info_update_toast3),	ToastStyle.LOAD_FAILURE);
					}
				} else {
					showToast("已绑定", ToastStyle.LOAD_SUCCESS);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateBindState();
	}

	/**
	 * Reads the cached login member and can only move labels and flags to the bound state. Nothing
	 * here reverts them, so an unbound platform keeps its layout's default text.
	 */
	private void updateBindState() {
		userInfo = ClientApplication.getInstance().getLoginUser();

		// Only numbers longer than 10 characters are masked. For "13812345678", the first three
		// characters, four asterisks and everything from index 7 give "138****5678". Empty, null,
		// "null" or shorter values leave the label as it is.
		if (!"".equals(userInfo.getMobile()) && userInfo.getMobile() != null
				&& !"null".equals(userInfo.getMobile()) && userInfo.getMobile().length() > 10) {
			phoneText.setText(userInfo.getMobile().substring(0, 3) + "****"
					+ userInfo.getMobile().substring(7));
			phoneText.setTextColor(getResources().getColor(R.color.color_999999));
		}
		// A platform counts as bound when its open id is neither null nor empty.
		String qqId = userInfo.getQqOpenId();
		if (qqId != null && !"".equals(qqId)) {
			qqBound = true;
			qqText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
			qqText.setTextColor(getResources().getColor(R.color.color_999999));
		}
		String weiboId = userInfo.getWeiboOpenId();
		if (weiboId != null && !"".equals(weiboId)) {
			weiboBound = true;
			weiboText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
			weiboText.setTextColor(getResources().getColor(R.color.color_999999));
		}
		String weixinId = userInfo.getWechatOpenId();
		if (weixinId != null && !"".equals(weixinId)) {
			weixinBound = true;
			weixinText.setText(getResources().getString(R.string.didi_setting_accout_bangdin));
			weixinText.setTextColor(getResources().getColor(R.color.color_999999));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause closes and drops the loading dialog; ResultHandler's null check then skips
		// dismissing it a second time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the loading dialog, registers the shared platformListener on the named platform and
	 * starts authorization. Results come back only through that listener.
	 */
	private void authorize(String string) {
		progressDialog = new LoadingDialog(PersonSettingBindingThird.this,
				getResources().getString(R.string.didi_setting_accout_get));
		progressDialog.show();

		Platform plat = ShareSDK.getPlatform(PersonSettingBindingThird.this,
				string);
		plat.setPlatformActionListener(platformListener);

		if (string.equals(SinaWeibo.NAME)) {
			plat.SSOSetting(false);
		}
		plat.authorize();

	}

	/**
	 * Sends the bind request through ImageUploader.bindMobile. The callback parses the body as
	 * JSON before looking at the state, so a body that is not JSON goes to the catch and no state
	 * is handled, not even OK.
	 */
	private void bindThirdAccount(final String openid, final String type) {
		request = new ImageUploader(new ResponseCallback() {

			@Override
			public void onResponse(final ResponseCallback.Response response) {
				try {
					final JsonWrapper json = new JsonWrapper(new JSONObject(
							response.getBody()));
					switch (response.getState()) {
					case OK:
						// On OK, the open id is stored on the cached member in the field matching
						// type, and the member is persisted with saveLoginInfo. An unknown type
						// changes no field but is still saved.
						MemberModel userInfo = ClientApplication.getInstance().getLoginUser();
						if (type.equals("sina")) {
							userInfo.setWeiboOpenId(openid);
						} else if (type.equals("qq")) {
							userInfo.setQqOpenId(openid);
						} else if (type.equals("wechat")) {
							userInfo.setWechatOpenId(openid);
						}
						ClientApplication.getInstance().saveLoginInfo(userInfo);

						// runOnUiThread puts the label refresh on the UI thread, whatever thread
						// the callback arrives on.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateBindState();
							}
						});
						break;
					case FAILED:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The server's "info" field is used as the failure text, both in
								// the toast and in the log.
								showToast(json.getString("info"), ToastStyle.LOAD_NOIMG);
								Logger.warn(TAG, "FAILED:" + json.getString("info"));
							}
						});
						break;
					case TIMEOUT:
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil
										.show(PersonSettingBindingThird.this, getString(R.string.time_out), 0);
							}
						});
						break;
					case DISCONNECT:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
							}
						});
						Logger.warn(TAG, "DISCONNECT:" + getString(R.string.network_error));
						break;
					}
				} catch (JSONException e) {
					Logger.error("kai", "error = " + e.getMessage());
					e.printStackTrace();
				}
			}

		});

		HashMap<String, String> map = new HashMap<String, String>();
		// The context and loading message are set on the request before bindMobile sends the map
		// of the member's id and mobile, the platform key, the open id and the fixed appid and
		// isbind values.
		request.setContext(this);
		request.setLoadingMessage(getResources().getString(
				R.string.didi_setting_accout_get2));
		map.put("id", ClientApplication.getInstance().getLoginUser().getUserId());
		map.put("appid", "1");
		map.put("mobile", ClientApplication.getInstance().getLoginUser().getMobile());
		map.put("type", type);
		map.put("isbind", "1");
		map.put("openid", openid);
		request.bindMobile(map);
	}

	/**
	 * Handles each ShareSDK outcome on the handler's thread. It first closes the authorization
	 * dialog if one is showing, then acts on arg1.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// arg1: 0 授权完成，1 取消，2 出错
			switch (msg.arg1) {
			case 0:
				Bundle data = msg.getData();
				// Success passes on the id and the loginType that onComplete captured, so the
				// server request names the platform that was tapped.
				bindThirdAccount(data.getString("openid"),
						data.getString("type"));

				break;
			case 1:
				// msg.obj holds the ShareSDK platform name. getPlatformText returns null for any
				// name it does not know, and then no toast appears.
				if (getPlatformText(String.valueOf(msg.obj)) != null) {
					showToast(getString(R.string.share_cancel) + getPlatformText(String.valueOf(msg.obj)) + getString(R.string.get_auth_cancel), ToastStyle.LOAD_FAILURE);
				}

				break;
			case 2:
				if (getPlatformText(String.valueOf(msg.obj)) != null) {
					showToast(getPlatformText(String.valueOf(msg.obj)) + getString(R.string.get_auth_failed), ToastStyle.LOAD_FAILURE);
				}
				break;
			}
		}
	}

	/**
	 * Converts the three ShareSDK callbacks into Messages sent to handler; no UI work happens
	 * inside the callbacks themselves.
	 */
	PlatformActionListener platformListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = platform.getName();
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(final Platform platform, int i,
				HashMap<String, Object> hashMap) {
			// 微信取unionid，其他平台取用户id
			String others;
			if ("Wechat".equals(platform.getName())) {
				others = platform.getDb().get("unionid");
			} else {
				others = platform.getDb().getUserId();
			}
			// loginType is read at completion, so it still holds the key of the row tapped last.
			Message msg = new Message();
			msg.arg1 = 0;
			Bundle bundle = new Bundle();
			bundle.putString("openid", others);
			bundle.putString("type", loginType);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = platform.getName();
			handler.sendMessage(msg);
		}
	};

	/**
	 * Maps the ShareSDK names "SinaWeibo", "Wechat" and "QQ" to display strings for toasts, and
	 * returns null for every other name.
	 */
	public String getPlatformText(String name) {
		if (name.equals("SinaWeibo")) {
			return getResources().getString(R.string.weibo_text);
		} else if (name.equals("Wechat")) {
			return getResources().getString(R.string.wechat_text);
		} else if (name.equals("QQ")) {
			return getResources().getString(R.string.qq_text);
		} else {
			return null;
		}
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	private void showToast(String str,ToastStyle style) {
		StatusToast.show(PersonSettingBindingThird.this, str, 0,style);
	}

	/**
	 * Launches this screen from any Context; SettingNewActivity opens it from the bind row.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, PersonSettingBindingThird.class);
		context.startActivity(starter);
	}
}
