/*
 * Dialog listener that leaves the editor on cancel, while confirm does nothing.
 */
package com.qualarel.didi.client.common.share;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.shopmanager.ManagerNotes;
import com.qualarel.didi.client.common.views.RemindDialog;

class NoteExitListener implements RemindDialog.RemindDialogListener {
	final CustomPromoteActivity activity;

	NoteExitListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		// When isAgainAdd is set, ManagerNotes is brought up first with CLEAR_TOP and SINGLE_TOP.
		// The activity is finished in both branches.
		if(activity.isAgainAdd){
			Intent intent = new Intent(activity, ManagerNotes.class);
			//按返回键不保留上次记录
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			//已在栈顶时复用该界面
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);				
			activity.finish();
		}else{
			activity.finish();
		}				
	}
}
