package com.m3u.getlists.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's own server, which can't be had: serves the files of one data folder
 * (stubs/backend: the config JSON, the playlist JSON, a placeholder image) as they are over HTTP
 * on 127.0.0.1, at the port that the app's config_url and playlist_url settings name.
 * An unknown path answers 404.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 18765;
    private final HttpServer server;

    public BackendServer(int port, final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(dataDir, exchange.getRequestURI().getPath());
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port] [data folder]; defaults 18765 and stubs/backend. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/backend");
        new BackendServer(port, dir);
        System.out.println("backend stand-in serving " + dir + " on http://127.0.0.1:" + port + "/");
    }
}
