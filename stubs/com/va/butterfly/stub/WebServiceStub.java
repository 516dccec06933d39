/*
 * Stand-in for the app's web service, which cannot be had here. It runs on this machine's loopback
 * and answers from the data files beside it (stubs/data): GET /apps, the more-apps list;
 * GET /frames/{app_id}, that app's frame list with one URL per density bucket; GET /img/...,
 * the images. URLs in the answers point back at this server.
 */
package com.va.butterfly.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebServiceStub {

    private static final String[] DENSITIES = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};

    private final File data;
    private final HttpServer server;

    /** Starts serving data on the given port of the loopback address; 0 picks a free port. */
    public WebServiceStub(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonArray apps;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(data, "apps.json")), "UTF-8")) {
            apps = new JsonParser().parse(reader).getAsJsonArray();
        }
        JsonObject answer = new JsonObject();
        if (path.equals("/apps")) {
            for (JsonElement app : apps) {
                app.getAsJsonObject().remove("frames");
                app.getAsJsonObject().addProperty("icon", url() + "/img/" + app.getAsJsonObject().get("icon").getAsString());
            }
            answer.addProperty("success", "true");
            answer.addProperty("message", apps.size() + " apps");
            answer.add("data", apps);
        } else if (path.startsWith("/frames/")) {
            String id = path.substring("/frames/".length());
            for (JsonElement app : apps) {
                if (!app.getAsJsonObject().get("app_id").getAsString().equals(id))
                    continue;
                JsonArray frames = new JsonArray();
                for (JsonElement frame : app.getAsJsonObject().getAsJsonArray("frames")) {
                    JsonObject item = new JsonObject();
                    for (String density : DENSITIES)
                        item.addProperty(density + "_image", url() + "/img/" + density + "/" + frame.getAsString());
                    frames.add(item);
                }
                answer.add("data", frames);
            }
        } else if (path.startsWith("/img/") && new File(data, path).isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(data, path).toPath()));
            return;
        }
        if (answer.size() == 0)
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes("UTF-8"));
        else
            send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
