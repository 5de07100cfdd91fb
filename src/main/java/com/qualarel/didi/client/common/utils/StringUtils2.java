/*
 * String normalizers: truncate keeps at most len characters, and the two default methods map null,
 * empty and the literal text "null" to "0" or "0.00".
 */
package com.qualarel.didi.client.common.utils;

public class StringUtils2 {

	public static String truncate(String str, int len) {
		// A len of 0 returns the string unchanged, not empty.
		if (str == null || str.length() == 0 || len == 0) {
			return str;
		}
		if (len < str.length()) {
			return str.substring(0, len);
		}
		return str;
	}
	
	public static String defaultZero(String str){
		if(null == str){
			str = "0";
		}else if("".equals(str) || "null".equals(str)){
			str = "0";
		}
		
		return str;
	}
	
	public static String defaultZeroAmount(String str){
		if(null == str){
			str = "0.00";
		}else if("".equals(str) || "null".equals(str)){
			str = "0.00";
		}
		
		return str;
	}
}
