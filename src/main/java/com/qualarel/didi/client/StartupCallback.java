/*
 * Location callback for the splash flow: when a fix arrives and a member is logged in, it saves
 * that member's info again and stores ClientApplication.locationInfo. POI and last-known results
 * are ignored.
 */
package com.qualarel.didi.client;

import com.baidu.location.BDLocation;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

class StartupCallback implements MapHelper.LocationCallback {
	final SplashHandler handler;

	StartupCallback(SplashHandler splashHandler) {
		this.handler = splashHandler;
	}

	public void onLocation(LocationBean location) {
		// With no logged-in member, nothing is saved.
		if (this.handler.application.getLoginInfo() != null){
			MemberModel member = this.handler.application.getLoginInfo();
			this.handler.application.saveLoginInfo(member);
			this.handler.application.saveLocationInfo(ClientApplication.locationInfo);
		}
	}

	public void onPoi(BDLocation location) {
	}

	public void onLastKnownLocation(LocationBean lastLocation) {
	}
}
