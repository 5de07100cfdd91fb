/*
 * On click, asks the user to confirm clearing the cache in a RemindDialog built from string
 * resources; the deletion itself happens only in ClearCacheDialogListener when the user confirms.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;

class ClearCacheClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	ClearCacheClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
	   	// The settings center is the dialog's context, and this listener is handed on so the
	   	// confirm step can reach the center.
	   	RemindDialog dialog=new RemindDialog(center, center.getResources().getString(
				R.string.cache_clear_introduce_text), center.getResources().getString(R.string.cancel),
				center.getResources().getString(R.string.dialog_ok), new ClearCacheDialogListener(this));
		dialog.show();
		
	}
}
