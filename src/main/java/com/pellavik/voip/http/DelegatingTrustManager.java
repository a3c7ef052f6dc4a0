/*
 * Trust manager given to the TLS context of TlsSocketFactory; it accepts exactly the certificate
 * chains the platform's default X509 trust manager accepts, by forwarding every check and the
 * accepted-issuer list to that manager. The system manager is looked up once in the constructor,
 * so if none exists, building the socket factory fails instead of a later handshake.
 */
package com.pellavik.voip.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DelegatingTrustManager implements X509TrustManager {
	final TlsSocketFactory factory;
	final HttpRequestTask owner;
	private final X509TrustManager systemTrustManager;

	DelegatingTrustManager(TlsSocketFactory factory, HttpRequestTask owner) throws NoSuchAlgorithmException, KeyStoreException {
		super();
		this.factory = factory;
		this.owner = owner;
		// Resolved eagerly; a KeyStoreException here propagates out of the TlsSocketFactory
		// constructor and then out of HttpRequestTask.createHttpClient.
		this.systemTrustManager = findSystemTrustManager();
	}

	// Certificates are checked against the platform's default trust store
	private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		// The factory may return several managers; the first X509 one is used and the rest are
		// ignored.
		for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A CertificateException thrown by the system manager fails the TLS handshake for this
		// connection.
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
