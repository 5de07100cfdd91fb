/*
 * Sends tagged messages to Android logcat at error, warn, debug, info or verbose level. It does
 * this only while the static enabled flag is true, and every public method funnels through one
 * private dispatcher.
 */
package com.qualarel.didi.client.common.logging;

import android.util.Log;

public class Logger {
	/**
	 * true allows the log to be picked out by the logcat
	 */
	public static boolean enabled = false;
	
	private static int logLevel = 0;
	
	public static void logObject(String TAG, Object o){
		// Calls toString directly, so a null object throws NullPointerException. log(String,
		// Object) instead prints "null".
		log(TAG, o.toString(), 'd');
	}
	
	public static void logError(String TAG, String log){
		log(TAG, log, 'e');
	}
	
	public static void logDebug(String TAG, String log){
		log(TAG, log, 'd');
	}
	
	public static void logInfo(String TAG, String log){
		log(TAG, log, 'i');
	}
	
	public static void debug(String TAG, String log){ log(TAG, log, 'd'); }

	public static void logD(String TAG, String log){ log(TAG, log, 'd'); }

	public static void d(String TAG, String log){ log(TAG, log, 'd'); }

	public static void info(String TAG, String log){ log(TAG, log, 'i'); }

	public static void i(String TAG, String log){ log(TAG, log, 'i'); }

	public static void e(String TAG, String log){ log(TAG, log, 'e'); }

	public static void error(String TAG, String log){ log(TAG, log, 'e'); }

	public static void warn(String TAG, String log){ log(TAG, log, 'w'); }

	public static void verbose(String TAG, String log){ log(TAG, log, 'v'); }

	public static void log(String TAG, Object log){ log(TAG, String.valueOf(log), 'd'); }

	/**
	 * Any type character other than e, w, d or i is logged at verbose level. While enabled is
	 * false, every call does nothing.
	 */
	private static void log(String TAG, String log, char logType){
		if(enabled){
			if('e' == logType) Log.e(TAG, log);
			else if('w' == logType) Log.w(TAG, log);
			else if('d' == logType) Log.d(TAG, log);
			else if('i' == logType) Log.i(TAG, log);
			else Log.v(TAG, log);
		}
	}

}
