package com.qualarel.didi.client.common.utils;

import java.util.Date;

/**
 * 时间显示：服务器时间转为友好时间，秒级时间戳转为时间字符串
 */
public class TimeUtils {

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" shown as 刚刚, x 分钟前, 昨天 HH:mm and so on.
	 */
	public static String formatTime(String time) {
		return DateUtils.friendlyTime(time);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" shown as yyyy-MM-dd; unparseable text is returned as is.
	 */
	public static String formatDate(String time) {
		Date date = DateUtils.parseDateLenient(time);
		return date == null ? time : DateUtils.dateFormat.get().format(date);
	}

	/**
	 * Seconds since the epoch to "yyyy-MM-dd HH:mm:ss".
	 */
	public static String toTimestamp(String seconds) {
		return DateUtils.formatMillis(Long.parseLong(seconds) * 1000);
	}
}
