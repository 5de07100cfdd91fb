/*
 * Reports the user's city to the server after login. The city comes from the current location, or
 * else the saved location, or else a fixed default name, and each choice is logged.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 发送登陆城市请求
 * 
 */
public class CityLoginReporter {
	private static LoginRequest requestHelper;
	static String TAG = "LoginSetCity";
	/**
	 * 发送登陆城市请求
	 * */
	public static void reportLoginCity(String user_id) {
		// Each call builds a new request with a fresh CityResultCallback and stores it in the
		// static field, replacing any earlier one.
		requestHelper = new LoginRequest(new CityResultCallback());

		String city = "";
		if (ClientApplication.getLocationInfo() != null) { // 定位成功，可以设置城市
			city = ClientApplication.getLocationInfo().getCity();
			Logger.logDebug(TAG, "成功定位");
		} else if (ClientApplication.getInstance().loadLocationInfo() != null) {
			city = ClientApplication.getInstance().loadLocationInfo().getCity();
			Logger.logDebug(TAG, "定位失败，启用历史定位");
		} else {
			city = "深圳市";
			Logger.logDebug(TAG, "定位失败，历史定位信息为空，启用默认定位");
		}
		Logger.logDebug(TAG, "city=" + city);

		requestHelper.setCity(user_id, city, null, false);
	}
}
