/*
 * Handles the logout confirmation dialog. With no login info it opens the login screen; otherwise
 * it logs out through ActivityStack, clears the stored password, flags the index page, and closes
 * the settings center with a result and a toast.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.app.Activity;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;
import com.qualarel.didi.client.web.webview.DiDiIndex;

class LogoutDialogListener implements RemindDialog.RemindDialogListener {
	final LogoutClickListener clickListener;

	LogoutDialogListener(LogoutClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		// A null login info is treated as signed out, so confirming leads to the login screen
		// instead of a logout.
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			IntentHelper.openLogin(clickListener.center.context);
			DiDiIndex.reloadOnResume = true;
		} else {
			ActivityStack.logout(clickListener.center.context);
			ClientApplication.getInstance().setPassword("");
			DiDiIndex.reloadOnResume = true;
			// setCarOnResume is set only on the logout branch, while reloadOnResume is set on
			// both.
			DiDiIndex.setCarOnResume = true;
			// RESULT_OK tells the caller that the user logged out. The toast
			// is shown after the settings center starts closing.
			clickListener.center.setResult(Activity.RESULT_OK);
			clickListener.center.onBackPressed();
			clickListener.center.showToast(clickListener.center.getString(R.string.logout_text), ToastStyle.LOAD_NOIMG);

		}
	}
}
