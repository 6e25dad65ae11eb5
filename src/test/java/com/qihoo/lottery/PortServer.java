/*
 * Answers HTTP on local port 80 and HTTPS on 443 with one handler shared by both servers. The
 * handler logs every request and replies with whatever status and body a test last set. A test
 * reads requests and changes status or body between steps, and must close the server before
 * another instance can bind the same ports.
 */
package com.qihoo.lottery;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * The test's own server on ports 80 and 443 (with stubs/tls.p12, which surefire names), which
 * stubs/hosts gives the app's host names. It records each request as its whole address.
 */
final class PortServer implements AutoCloseable
{
    /**
     * Server threads write to this list while the test thread reads it, which is why it is a
     * copy-on-write list.
     */
    final List<URI> requests = new CopyOnWriteArrayList<>();

    /**
     * Volatile so that a value the test thread sets is seen by the handler threads on the next
     * request.
     */
    volatile int status = 200;

    volatile byte[] body = new byte[0];

    private final HttpServer server;

    private final HttpsServer secureServer;

    PortServer() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // The default SSLContext takes its key store from the javax.net.ssl system properties, so
        // the certificate comes from the JVM's settings rather than from this code.
        secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer each : new HttpServer[] {server, secureServer})
        {
            each.createContext("/", exchange -> {
                String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
                requests.add(URI.create(scheme + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI()));
                // An empty body is sent with length -1, which tells HttpServer there is no
                // response body; a length of 0 would mean a chunked body.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            each.start();
        }
    }

    @Override
    public void close()
    {
        // A delay of 0 stops at once without waiting for open exchanges, which frees both ports
        // for the next test.
        server.stop(0);
        secureServer.stop(0);
    }
}
