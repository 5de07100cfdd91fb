/*
 * Treats null, empty and whitespace-only strings such as "  " as blank.
 */
package com.qualarel.didi.payment.pay.util;

public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
