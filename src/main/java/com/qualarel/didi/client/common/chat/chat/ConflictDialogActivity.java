/*
 * Shows a title-less activity holding a RemindDialog built from the xmpp_other_login strings, with
 * exit and retry texts. The dialog cannot be closed by touching outside, by cancel or by keys, so
 * only its buttons, handled by ConflictDialogListener, end it. showConflictOnUiThread lets other
 * threads show a toast through ConflictToastRunnable.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.login.LoginRequest;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 登录账号重复提示
 * 
 */
public class ConflictDialogActivity extends Activity {
	LoginRequest loginHelper;
	Handler handler = new ConflictHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RemindDialog remindDialog = createConflictDialog(this);
		remindDialog.setCanceledOnTouchOutside(false);
		remindDialog.setCancelable(false);
		remindDialog.setKeyDismissEnabled(false);
		remindDialog.show();
	}

	public RemindDialog createConflictDialog(Context context) {
		RemindDialog dialog = null;
		dialog = new RemindDialog(context,
				getString(R.string.xmpp_other_login),
				getString(R.string.xmpp_other_login_exit),
				getString(R.string.xmpp_other_login_retry),
				new ConflictDialogListener(this, context));
		return dialog;
	}

	final void showConflictOnUiThread(String message, ToastUtil.ToastStyle type) {
		// runOnUiThread runs the toast immediately when already on the UI thread and posts it
		// otherwise.
		this.runOnUiThread(new ConflictToastRunnable(ConflictDialogActivity.this, message,type));
	}
}
