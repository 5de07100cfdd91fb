/*
 * Parses a string as a double, returning 0 when the text is not a number.
 */
package com.qualarel.didi.client.common.utils;

public class NumberUtil {
	public static double parseDouble(String s) {
		double value = 0d;
		try {
			value = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			System.out.println("s is not a number");
		}
		return value;
	}
}
