/*
 * Builds one device record per process by combining an id from DeviceIdProvider with the IMEI, the
 * ICCID and a creation time, and stores an Adler-32 checksum over those fields. getInstance caches
 * the result in a static field. A null result is stored as null, so the next call tries again.
 * Building runs under lock, while getInstance is synchronized on the class.
 */
package com.velraria.info;

import android.content.Context;

import com.velraria.info.common.util.PhoneInfoUtil;
import com.velraria.info.common.util.StringUtil;

import java.util.zip.Adler32;

public final class DeviceInfoCache {
	static String cachedId = "";
	private static DeviceInfoRecord instance = null;
	static final Object lock = new Object();
	
	/**
	 * Returns null for a null context or when no device id can be read. The hardware id is set to
	 * the IMEI.
	 */
	private static DeviceInfoRecord buildInfo(Context context) {
		if (context == null) {
			return null;
		}
		new DeviceInfoRecord();
		synchronized (lock) {			
			DeviceIdProvider di = DeviceIdProvider.getInstance(context);
			String deviceId = di.readDeviceId();
			if (StringUtil.isEmpty(deviceId)) {
				return null;
			}		
			// Only one trailing newline is removed; for example "abc\n" becomes "abc" and
			// "abc\n\n" becomes "abc\n".
			if (deviceId.endsWith("\n")) {
				deviceId = deviceId.substring(0, deviceId.length() - 1);
			}
		
			DeviceInfoRecord deviceInfo = new DeviceInfoRecord();
			long time = System.currentTimeMillis();
			String imei = PhoneInfoUtil.getImei(context);
			String iccid = PhoneInfoUtil.getIccid(context);
			deviceInfo.setHardwareId(imei);
			deviceInfo.setImei(imei);
			deviceInfo.setCreateTime(time);
			deviceInfo.setIccid(iccid);
			deviceInfo.setDeviceId(deviceId);
			// The checksum stays 0 when the formatted string is empty; otherwise it is the
			// Adler-32 of the string's default-charset bytes.
			long checksum = 0;
			String str = String.format("", deviceInfo.getDeviceId(),
					deviceInfo.getImei(), Long
							.valueOf(deviceInfo.getCreateTime()), deviceInfo
							.getIccid(), deviceInfo.getHardwareId());
			if (!StringUtil.isEmpty(str)) {
				Adler32 localAdler32 = new Adler32();
				localAdler32.reset();
				localAdler32.update(str.getBytes());
				checksum = localAdler32.getValue();
			}
			deviceInfo.setChecksum(checksum);
			return deviceInfo;
		}
	}
	
	/**
	 * A null context returns null without touching the cache; once a record is built, the context
	 * is ignored.
	 */
	public static synchronized DeviceInfoRecord getInstance(Context paramContext) {
		DeviceInfoRecord localDeviceInfoRecord;
		if (instance != null) {
			localDeviceInfoRecord = instance;
			return localDeviceInfoRecord;
		}
		if (paramContext != null) {
			localDeviceInfoRecord = buildInfo(paramContext);
			instance = localDeviceInfoRecord;
			return localDeviceInfoRecord;
		}
		return null;
	}
}
