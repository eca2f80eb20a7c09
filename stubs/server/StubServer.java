package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's HTTP backend (api.service.example): a small server on loopback that
 * the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the URLs in the code
 * stay as they are. Its content comes from data.json beside it; it logs each request.
 */
public class StubServer {

    private final HttpServer mHttp;
    private final JsonObject mData;

    private StubServer(HttpServer http, JsonObject data) {
        mHttp = http;
        mData = data;
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer server = new StubServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** Points the JVM's HTTP at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        mHttp.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path);
        if (path.startsWith("/images/")) {
            try (InputStream in = StubServer.class.getResourceAsStream(path.substring("/images/".length()))) {
                if (in == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", in.readAllBytes());
                }
            }
            return;
        }
        JsonObject answer;
        switch (path) {
            case "/course/get_promote":
                answer = mData.getAsJsonObject("promote").deepCopy();
                break;
            case "/common/get_app_version":
                answer = new JsonObject();
                answer.add("version", mData.get("newest_app_version"));
                break;
            default:
                answer = new JsonObject();
                answer.addProperty("response_code", 0);
                send(exchange, 404, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
        }
        answer.addProperty("response_code", 1);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
