/*
 * On click, shows a confirmation RemindDialog with the logout prompt and cancel and OK labels;
 * LogoutDialogListener handles the answer and reaches the settings center through this listener's
 * center field.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;

class LogoutClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	LogoutClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		RemindDialog dialog = new RemindDialog(center, center.getResources().getString(
				R.string.didi_setting_cen_logout_toast1), center.getResources().getString(R.string.cancel),
				center.getResources().getString(R.string.dialog_ok), new LogoutDialogListener(this));
		dialog.show();
	}
}
