/*
 * Holds values shared by API callers: a fragment of quoted, comma-joined pairs with the API base
 * address, login token, app id, platform and version, plus two texts read from string resources.
 * Every value comes from the application singleton, so that instance must exist before this class
 * loads.
 */
package com.qualarel.didi.client.common.http;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

/**
 * api4接口地址
 */
public class ApiConfig {

	/**
	 * Built once when the class loads, so it keeps the login token and version of that moment
	 * until refreshCommonParams runs.
	 */
	public static String commonParams = "\"http://www.api-host.example/api4/\",\"logintoken\":\""
			+ ClientApplication.getInstance().getLoginToken() + "\"" + ",\"appid\":\"1\""
			+ ",\"platform\":\"android\"" + ",\"version\":\""
			+ ClientApplication.getInstance().getVersionName() + "\"";

	public static final String shareIsUseful = ClientApplication.getInstance().getString(
			R.string.share_is_userful);

	public static final String shareFunction = ClientApplication.getInstance().getString(
			R.string.share_function);

	/**
	 * Rebuilds commonParams with the same layout; call it after the login token changes, or later
	 * requests keep the old token.
	 */
	public static void refreshCommonParams() {
		commonParams = "\"http://www.api-host.example/api4/\",\"logintoken\":\""
				+ ClientApplication.getInstance().getLoginToken() + "\"" + ",\"appid\":\"1\""
				+ ",\"platform\":\"android\"" + ",\"version\":\""
				+ ClientApplication.getInstance().getVersionName() + "\"";
	}

	public static String getString(int stringId) {
		return ClientApplication.getInstance().getResources().getString(stringId);
	}

}
