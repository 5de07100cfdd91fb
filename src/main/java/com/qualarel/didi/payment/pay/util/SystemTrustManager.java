/*
 * An X509 trust manager that forwards all certificate checks to the platform's default trust
 * manager, built from the system key store; installSystemTrust installs it for HTTPS.
 */
package com.qualarel.didi.payment.pay.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的证书校验（https）
 */
final class SystemTrustManager implements X509TrustManager {

	private final X509TrustManager systemManager;

	SystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// Construction fails when no X509 manager exists, and the exception surfaces from
		// installSystemTrust.
		if (found == null) {
			throw new NoSuchAlgorithmException("No system X509TrustManager");
		}
		systemManager = found;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemManager.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		systemManager.checkClientTrusted(certs, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		// Throws CertificateException for an untrusted server chain, which ends the handshake.
		systemManager.checkServerTrusted(certs, authType);
	}
}
