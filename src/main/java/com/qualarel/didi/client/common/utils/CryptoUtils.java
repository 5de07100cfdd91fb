package com.qualarel.didi.client.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 密码加密与签名摘要（MD5，小写十六进制）
 */
public class CryptoUtils {

	public static String encrypt(String password) {
		return DigestUtils.md5Hex(password);
	}

	public static String hash(String text) {
		return DigestUtils.md5Hex(text);
	}
}
