/*
 * Starts the version check by binding the presenter to the about screen and then asking it to
 * check the installed version name against the top layout.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.ClientApplication;

class AboutLoadRunnable implements Runnable {

	final PersonalSettingAbout activity;
	AboutLoadRunnable(PersonalSettingAbout activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// The presenter is given its activity before checkVersion runs.
		activity.presenter.setActivity(activity);
		activity.presenter.checkVersion(ClientApplication.getInstance().getVersionName(),
				activity.topLayout);
	}
}
