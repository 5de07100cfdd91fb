/*
 * Reads the device ID through TelephonyManager, using a Context stored statically by the
 * constructor, which must run before imei is called.
 */
package com.qualarel.didi.client.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetImei {
	private static Context context;
	public GetImei(Context context) {
		GetImei.context = context;

	}
	public static String imei(){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
