/*
 * Gives the page in the index WebView its context by calling the set script with a JSON-style
 * string of host, version, coordinates, user id and login token. When no current location exists,
 * the saved location from loadLocationInfo is used, and fixed coordinates only if that is null
 * too.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.LoginJudge;

class SetJsStateRunnable implements Runnable {

	final DiDiIndex indexPage;

	SetJsStateRunnable(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void run() {

		// 如果已选择位置信息，穿位置信息
		if (ClientApplication.getLocationInfo() != null) {
			// Coordinates come from the current location; userid and logintoken are 0 when logged
			// out, and the token is quoted while the user id is not.
			indexPage.webView
					.loadUrl("javascript:set('{\"host\":"
							+ ApiConfig.commonParams
							+ ",\"ver\":\"1.6.1\",\"longitude\":"
							+ ClientApplication.getLocationInfo().getLongitude()
							+ ",\"latitude\":"
							+ ClientApplication.getLocationInfo().getLatitude()
							+ ",\"userid\":"
							+ (LoginJudge.isLoggedIn() ? ClientApplication
									.getInstance().getLoginInfo().getUserId() : "0")
							+ ",\"logintoken\":"
							+ (LoginJudge.isLoggedIn() ? "\""
									+ ClientApplication.getInstance()
											.getLoginToken() + "\"" : "0")
							+ "}')");
			// In both branches isSetCar runs only after set, and only for a logged-in user.
			if (LoginJudge.isLoggedIn()) {

				indexPage.webView.loadUrl("javascript:isSetCar()");
			}
		} else {
			// 无位置信息时使用默认经纬度
			indexPage.webView
					.loadUrl("javascript:set('{\"host\":"
							+ ApiConfig.commonParams
							+ ",\"ver\":\"1.6.1\",\"longitude\":"
							+ (ClientApplication.getInstance() .loadLocationInfo() == null ? "114.11892":ClientApplication.getInstance().loadLocationInfo().getLongitude())
							+ ",\"latitude\":"
							+ (ClientApplication.getInstance() .loadLocationInfo() == null ? "22.656971":ClientApplication.getInstance() .loadLocationInfo().getLatitude())
							+ ",\"userid\":"
							+ (LoginJudge.isLoggedIn() ? ClientApplication
									.getInstance().getLoginInfo().getUserId() : "0")
							+ ",\"logintoken\":"
							+ (LoginJudge.isLoggedIn() ? "\""
									+ ClientApplication.getInstance()
											.getLoginToken() + "\"" : "0")
							+ "}')");
			if (LoginJudge.isLoggedIn()) {

				indexPage.webView.loadUrl("javascript:isSetCar()");
			}
		}
	}

}
