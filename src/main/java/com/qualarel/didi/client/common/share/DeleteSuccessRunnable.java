/*
 * Task for the UI thread after a successful delete. It toasts success, brings up the ManagerNotes
 * screen and finishes the editing activity.
 */
package com.qualarel.didi.client.common.share;

import android.content.Intent;
import android.widget.Toast;

import com.qualarel.didi.client.appmode.my.shopmanager.ManagerNotes;
import com.qualarel.didi.client.common.views.TipsToast;

class DeleteSuccessRunnable implements Runnable {
	final DeleteResponseCallback parent;

	DeleteSuccessRunnable(DeleteResponseCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		TipsToast.makeText(parent.activity, "删除成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(parent.activity, ManagerNotes.class);
		// 按返回键不保留上次记录
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 已在栈顶时复用该界面
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.activity.startActivity(intent);
		// finish ends this activity even when ManagerNotes was not already below it in the stack,
		// because in that case CLEAR_TOP has nothing to clear.
		parent.activity.finish();
	}
}
