/*
 * Apache SSL socket factory whose sockets come from its own TLS context, where a
 * HostnameTrustManager built around this factory checks the server chain.
 */
package com.qihoo.jia.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS sockets whose server chain is checked by HostnameTrustManager.
 */
final class KeyStoreSocketFactory extends SSLSocketFactory {
    /**
     * getInstance throws a checked exception, which the constructor's throws clause covers.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    KeyStoreSocketFactory(final KeyStore trusted) throws Exception {
        super(trusted);
        // Null key managers mean no client certificate is offered; null randomness takes the
        // default source.
        sslContext.init(null, new TrustManager[]{new HostnameTrustManager(this)}, null);
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket.
        return sslContext.getSocketFactory().createSocket();
    }
}
