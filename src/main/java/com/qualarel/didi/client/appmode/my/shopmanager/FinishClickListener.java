/*
 * Click handler that closes the ManagerNotes activity by calling finish on it.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

/**
 * 店铺注意事项完成
 */
class FinishClickListener implements View.OnClickListener {
	final ManagerNotes notes;
	FinishClickListener(ManagerNotes notes){
		this.notes=notes;
	}
	@Override
	public void onClick(View v) {
		notes.finish();
	}
}
