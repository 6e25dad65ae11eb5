package com.qihoo.lottery;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The test's own server on port 80, which stubs/hosts gives the app's host names. */
final class PortServer implements AutoCloseable
{
    final List<URI> requests = new CopyOnWriteArrayList<>();

    volatile int status = 200;

    volatile byte[] body = new byte[0];

    private final HttpServer server;

    PortServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
