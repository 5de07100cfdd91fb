/*
 * Exposes the telephony device ID through a static method that uses the Context stored by the most
 * recent DeviceInfo construction.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	private static Context context;
	public DeviceInfo(Context context)
	{
		DeviceInfo.context=context;
	}
	
	public static String getDeviceId()
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
