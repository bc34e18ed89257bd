/*
 * Gives HttpClient's connection manager its https sockets. connectSocket opens a plain TCP
 * connection. createLayeredSocket then wraps it in an SSLSocket from the given context, runs the
 * handshake and checks the host name against the session, closing the socket and throwing when
 * they do not match. createClient registers this factory for "https" and the plain factory for
 * "http" in a pooling connection manager, so connections are reused across requests.
 */
package com.cyvotia.app807508.net;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * HTTPS sockets from an SSL context, checked by a host name verifier. HttpClient's own SSL socket
 * factory is not used: Android carries an older copy of some of its classes, which that factory
 * cannot start with.
 */
public final class SslSocketFactory implements LayeredConnectionSocketFactory {

    private final SSLContext ssl;
    private final HostnameVerifier verifier;

    private SslSocketFactory(SSLContext ssl, HostnameVerifier verifier) {
        this.ssl = ssl;
        this.verifier = verifier;
    }

    /**
     * A client for http and https whose https connections use the given context and verifier.
     */
    public static CloseableHttpClient createClient(SSLContext ssl, HostnameVerifier verifier, RequestConfig config) {
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new SslSocketFactory(ssl, verifier))
                .build());
        return HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
    }

    @Override
    public Socket createSocket(HttpContext context) {
        // Returns an unconnected socket; connectSocket connects it and adds TLS afterwards.
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpContext context) throws IOException {
        // The connection manager may pass in a socket it already created; otherwise a new one is
        // made here.
        Socket plain = socket != null ? socket : createSocket(context);
        if (localAddress != null) {
            plain.bind(localAddress);
        }
        plain.connect(remoteAddress, connectTimeout);
        // Passes the host name from HttpHost, not the resolved address, so the verifier checks the
        // name the client asked for.
        return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        // autoClose is true, so closing the SSL socket also closes the plain socket under it.
        SSLSocket secure = (SSLSocket) ssl.getSocketFactory().createSocket(socket, target, port, true);
        // The handshake runs here, so a handshake failure surfaces as an SSLException from the
        // connect.
        secure.startHandshake();
        if (!verifier.verify(target, secure.getSession())) {
            secure.close();
            throw new SSLPeerUnverifiedException("Host name " + target + " does not match the certificate");
        }
        return secure;
    }
}
