/*
 * Delegates each hostname check to the platform default verifier read at class load, so installing
 * it as the HTTPS default keeps standard matching.
 */
package com.qualarel.didi.payment.pay.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的https主机名校验
 */
final class SystemHostnameVerifier implements HostnameVerifier {

	// 类加载时获取，此时默认校验器尚未被替换
	private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return SYSTEM_VERIFIER.verify(hostname, session);
	}
}
