/*
 * Shows a fixed message as a LOAD_NOIMG toast over the PersonMyPurse screen when run.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class PersonMyPurseEmailRunnable implements Runnable {

	final PersonMyPurse activity;

	PersonMyPurseEmailRunnable(final PersonMyPurse activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil
				.show(activity, "邮箱已激活", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
	}
}
