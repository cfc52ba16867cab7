/*
 * An Apache HttpClient SSLSocketFactory subclass creates sockets from its own SSLContext instead
 * of the parent's. The layered createSocket wraps an existing socket and then runs the parent's
 * hostname verifier. The unconnected createSocket comes from the same context. One constructor
 * builds a default TLS context; the other adopts a supplied context and passes a null KeyStore to
 * the parent.
 */
package com.BeldaTro;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ExSSLSocketFactory extends SSLSocketFactory {
	/**
	 * Created when the field initializer runs, before either constructor body, so the second
	 * constructor replaces an instance that was never initialized.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public ExSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
			UnrecoverableKeyException {
		super(truststore);

		// null trust managers select the platform's default certificate validation
		sslContext.init(null, null, null);
	}

	public ExSSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException {
		super((KeyStore)null);
		sslContext = context;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws an IOException when the host does not match the certificate, so a
		// mismatched socket is never returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
