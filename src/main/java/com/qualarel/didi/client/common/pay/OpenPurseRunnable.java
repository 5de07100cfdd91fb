/*
 * Opens the purse page from the recharge callback's activity and then finishes that activity, so
 * back navigation does not return to the result page.
 */
package com.qualarel.didi.client.common.pay;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.purse.PersonMyDK;

class OpenPurseRunnable implements Runnable {
	final RechargeStatusCallback owner;


	OpenPurseRunnable(RechargeStatusCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 跳转页面
		Intent intent = new Intent(owner.activity, PersonMyDK.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
