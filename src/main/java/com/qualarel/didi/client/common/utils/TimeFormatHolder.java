/*
 * Gives each thread its own lazily created 24-hour "HH:mm" SimpleDateFormat, which DateUtils uses
 * for clock times.
 */
package com.qualarel.didi.client.common.utils;

import java.text.SimpleDateFormat;

final class TimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
	protected SimpleDateFormat initialValue() {
		return createFormat();
	}

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("HH:mm");
	}
}
