// Stand-in for the two servers the app talks to and that can't be had here: the update server
// (/news/app/apk-version.html) and the statistics server (/cp/app.html). It is not either real
// server, only enough of both for the app to run against.
//
// Run from the project's root: java stubs/LotteryServers.java [port]
// It listens on port 80 (statistics) unless told otherwise and on port 443 (updates, over TLS with
// the stand-in's own certificate stubs/tls.p12, which the tests' JVM trusts), since the app's
// addresses name no port; stubs/hosts points the app's host names at this machine (surefire passes
// it as -Djdk.net.hosts.file).
// The version on offer is the JSON file stubs/apk-version.json, kept in GBK as the app reads it.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.net.ssl.SSLContext;

public class LotteryServers
{
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path versionFile = Path.of("stubs", "apk-version.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        System.setProperty("javax.net.ssl.keyStore", "stubs/tls.p12");
        System.setProperty("javax.net.ssl.keyStorePassword", "standin");
        HttpsServer updateServer = HttpsServer.create(new InetSocketAddress(443), 0);
        updateServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        updateServer.createContext("/news/app/apk-version.html", exchange -> {
            byte[] body = Files.readAllBytes(versionFile);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=GBK");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/cp/app.html", LotteryServers::receiveCounts);
        server.start();
        updateServer.start();
        System.out.println("Stand-in update server on port 443 and statistics server on port " + port);
    }

    /** Prints the counts of a hipt request: hip is date-MMDD,key-count_key-count..., URL-safe Base64. */
    static void receiveCounts(HttpExchange exchange) throws IOException
    {
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&"))
        {
            if (param.startsWith("hip="))
            {
                String hip = new String(Base64.getUrlDecoder().decode(param.substring(4)), StandardCharsets.UTF_8);
                int comma = hip.indexOf(',');
                System.out.println("Counts received for " + hip.substring("date-".length(), comma) + ":");
                for (String count : hip.substring(comma + 1).split("_"))
                {
                    String[] keyAndCount = count.split("-");
                    System.out.println("  key " + keyAndCount[0] + ": " + keyAndCount[1]);
                }
            }
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
