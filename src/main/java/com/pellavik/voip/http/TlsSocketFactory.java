/*
 * Apache SSL socket factory whose sockets come from its own TLS context, set up with
 * DelegatingTrustManager, so server certificates are judged by the platform's default trust store
 * rather than by the key store passed to the superclass. Layered sockets are checked against the
 * configured hostname verifier before being returned.
 */
package com.pellavik.voip.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Created during field initialisation, before the constructor body; the constructor's
     * NoSuchAlgorithmException covers this call.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    final HttpRequestTask owner;

    public TlsSocketFactory(HttpRequestTask owner, KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);
        this.owner = owner;
        TrustManager tm = new DelegatingTrustManager(this,owner);
        // Null key managers mean no client certificate is offered; a null SecureRandom selects the
        // default source.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A hostname mismatch throws an IOException here, so the socket is never returned to the
        // caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
