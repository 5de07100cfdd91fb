/*
 * Throttled tap on the small-change entry that only delegates to PersonalMainActivity.openPurse,
 * with no login check of its own.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 零钱单击监听器
 *
 */
class LoadClickListener extends ThrottledClickListener {

	final PersonalMainActivity activity;

	LoadClickListener(PersonalMainActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onSafeClick(View v) {
		this.activity.openPurse();
	}
}
