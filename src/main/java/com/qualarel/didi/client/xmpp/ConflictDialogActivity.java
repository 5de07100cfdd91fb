/*
 * Shows a dialog that cannot be cancelled when the XMPP session is taken over by another login,
 * and lets the user either exit or log in again. onCreate builds the dialog through
 * createXmppConnDialog and shows it. The exit button broadcasts "business.im.xmppresolve", logs
 * out through AppManager and finishes. The retry button runs a login with the stored mobile number
 * and password through LoginRequestImpl. Its callback decides, per response type, whether to log
 * back in, reconnect XMPP and close, or log out with the server's message. Toasts go through
 * showToast so they reach the UI thread from that callback.
 */
package com.qualarel.didi.client.xmpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.jpush.JpushService;
import com.qualarel.didi.client.login.LoginRequestImpl;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.json.JSONObject;

/**
 * 消息冲突处理类
 * 
 */
public class ConflictDialogActivity extends Activity {
	private static final String TAG = "ConflictDialogActivity";
	/**
	 * A new request is created on each retry click and kept in this field while its login runs.
	 */
	private LoginRequestImpl request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before the window's content is created; here it
		// only removes the title bar behind the dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String appName = getString(R.string.app_name);
		String tips = getString(R.string.xmpp_imservice_confilct_tips);
		Dialog dialog = createXmppConnDialog(ConflictDialogActivity.this, appName + tips, getString(R.string.xmpp_other_login));
		dialog.show();
	}

	/**
	 * Builds the dialog without showing it. context must be an Activity, because it is cast so the
	 * button handlers can finish it; any other Context throws ClassCastException here.
	 */
	public Dialog createXmppConnDialog(final Context context, final String title, final String message) {
		final Activity activity = (Activity) context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message);
		builder.setNegativeButton(getString(R.string.xmpp_other_login_exit), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 冲突时发送广播
				ClientApplication.getApplication().sendBroadcast(new Intent("business.im.xmppresolve"));
				dialog.dismiss();
				// The steps run in order: broadcast, dismiss, conflict logout, then finish, so the
				// logout still gets a live activity as its context.
				AppManager.AppConfictLoginOut(context);
				activity.finish();
			}
		});
		builder.setPositiveButton(getString(R.string.xmpp_other_login_retry), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Credentials come from the application's stored login info and password; the same
				// MemberModel supplies the user id on success.
				final MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
				request = new LoginRequestImpl(new IInfoReceive() {
					@Override
					public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
						try {
							// The info text is read before the switch so every failure branch can
							// log out with the server's message. A reply that is not JSON throws,
							// and the callback then logs out and closes this activity.
							JSONHelpUtil jsonHelpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
							String info = jsonHelpUtil.getString("info");
							Debug.d(TAG, "登录数据=" + receiveInfo.getJsonStr());
							// The OK branch and the exception path finish this activity; the
							// failure branches log out with info as the reason and leave the
							// activity open.
							switch (receiveInfo.getMsgType()) {
							case OK:
								// 登录成功，发送冲突广播，与xmpp冲突节点重连
								String userid = loginInfo.getUserId();
								AppManager.AppLogin(ConflictDialogActivity.this, userid);
								ClientApplication.getApplication().sendBroadcast(new Intent("business.im.xmppresolve"));
								// The XMPP connection is reopened only after AppLogin and the
								// resolve broadcast have run.
								ConnectionManager.getInstance().connect();
								showToast("登录成功", DialogType.LOAD_SUCCESS);
								activity.finish();
								break;
							case FAILED:
								AppManager.AppLoginOut(ConflictDialogActivity.this, info);
								Debug.d(TAG, "info=" + info);
								showToast(info, DialogType.LOAD_FAILURE);
								break;
							case OFFLINE:
								AppManager.AppLoginOut(ConflictDialogActivity.this, info);
								showToast(info, DialogType.LOAD_FAILURE);
								break;
							case NOT_FOUND:
								AppManager.AppLoginOut(ConflictDialogActivity.this, info);
								showToast(info, DialogType.LOAD_FAILURE);
								break;
							case VERSIONLOW:
								AppManager.AppLoginOut(ConflictDialogActivity.this, info);
								showToast(info, DialogType.LOAD_FAILURE);
								break;
							// TIMEOUT shows two toasts in turn: first the local time-out text,
							// then the server's info.
							case TIMEOUT:
								AppManager.AppLoginOut(ConflictDialogActivity.this, info);
								showToast(ConflictDialogActivity.this.getString(R.string.time_out), DialogType.LOAD_FAILURE);
								showToast(info, DialogType.LOAD_FAILURE);
								break;
							// Any other response type is ignored, with no logout, no toast, and
							// the activity left open.
							default:
								break;
							}
						} catch (Exception e) {
							Debug.d(TAG, "登录数据处理异常=" + e);
							// Uses the same conflict logout as the exit button, so a reply that
							// cannot be read ends like choosing exit, but without the broadcast.
							AppManager.AppConfictLoginOut(ConflictDialogActivity.this);
							activity.finish();
						}
					}
				});
				// The activity and the progress title are set before login, which is the call that
				// starts the request.
				request.setActivity(ConflictDialogActivity.this);
				request.setDialogTitle("登录中");
				request.login(loginInfo.getMobile(), ClientApplication.getApplication().getPassword());
			}
		});

		AlertDialog dialog = builder.create();
		// 点击边界，不能使对话框消失。
		dialog.setCanceledOnTouchOutside(false);
		// 按返回也不可使对话框消失
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 登录以后为当前用户开启并绑定推送服务
	 * 
	 * @param context
	 */
	private void openJpushService(Context context) {
		// Does nothing when no login info is stored. Otherwise it resumes the push service and
		// binds it with userid + "_1_dd" and the string "android"; for example, user id 42 gives
		// "42_1_dd".
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
			JpushService.resumeJpushService(ClientApplication.getApplication());
			JpushService.setJpushServiceUser(ClientApplication.getApplication(), userid + "_" + "1_dd", "android");
		}
	}

	/**
	 * Posts to the UI thread, so the login callback can call it on whatever thread it runs;
	 * content and type are final so the Runnable can capture them.
	 */
	private void showToast(final String content, final DialogType type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TipsToast.showToast(ConflictDialogActivity.this, content, Toast.LENGTH_SHORT, type);
			}
		});
	}

}
