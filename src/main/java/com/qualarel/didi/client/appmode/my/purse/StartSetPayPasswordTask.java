/*
 * Opens the pay-password screen in change mode, passing the question id held by the callback and
 * the answer, which is read from the input field when the task runs and trimmed.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

class StartSetPayPasswordTask implements Runnable {  //验证answer成功后跳转到设置钱包界面
	final VerifySecurityCallback parent;

	StartSetPayPasswordTask(VerifySecurityCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Intent intent = new Intent(parent.activity, PersonSetPayPassword.class);
		intent.putExtra("qid", parent.qid);
		intent.putExtra("answer", parent.activity.answerInput.getText().toString().trim());
		intent.putExtra("from", PersonSetPayPassword.fromChange);
		parent.activity.startActivity(intent);
	}
}
