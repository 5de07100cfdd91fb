/*
 * Static screen that only inflates the personal_setting_pr layout; it adds no title bar, data or
 * listeners.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

public class PersonalSettingPR extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_setting_pr);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}
}
