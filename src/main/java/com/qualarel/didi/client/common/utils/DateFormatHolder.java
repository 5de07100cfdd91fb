package com.qualarel.didi.client.common.utils;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own yyyy-MM-dd formatter, since SimpleDateFormat is not thread-safe.
 */
final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
