package com.qualarel.didi.client.common.utils;

import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.cache.BitmapUtils;

/**
 * 网络状态
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		return ClientApplication.getInstance().isNetworkAvailable();
	}

	public static boolean isWifi(Context context) {
		return BitmapUtils.isWifi();
	}
}
