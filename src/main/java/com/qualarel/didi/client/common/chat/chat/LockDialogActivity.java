/*
 * Shows a title-less activity with a non-cancelable AlertDialog. Its title is the app name
 * followed by a tips string, its message is fixed, and its positive button is handled by
 * LockDialogConfirmListener.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.qualarel.didi.client.R;

/**
 * 登录账号被锁提示
 */
public class LockDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog dialog = (AlertDialog) createLockDialog(this, getString(R.string.app_name) + getString(R.string.xmpp_imservice_confilct_tips), "您的账号已被禁用");
		dialog.show();
	}

	public Dialog createLockDialog(Context context, String title,
			String tips) {
		// The context is cast to Activity, so callers must pass an Activity or the cast throws
		// ClassCastException.
		Activity activity = (Activity) context;
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(tips);
		builder.setPositiveButton("", new LockDialogConfirmListener(this, context, activity));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		return dialog;
	}
}
