package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two servers the app talks to, which can't be had here. It listens on
 * 127.0.0.1; the app reaches it when the system property hitspeed.backend holds its address
 * (url()).
 * - The ad service is not rebuilt: POST /get-ads-info answers one ad, a plain placeholder PNG
 *   that this server serves at /ad.png, type png, with /advertiser as its redirect_url.
 * - The app's backend gets a small working replacement: POST /update-hit-types takes the body
 *   "android_id=ID&hits=[...]", keeps each hit type of the JSON array by its _uuid for that
 *   android_id and answers with all it holds for it; GET /hit-types?android_id=ID reads that back.
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=standin.StubServer -Dexec.args=PORT
 */
public class StubServer {
    private final HttpServer _server;
    private final Map<String, Map<String, JSONObject>> _hitTypes = new ConcurrentHashMap<>();
    private final byte[] _adImage;

    private StubServer(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _adImage = placeholderPng();
        _server.createContext("/get-ads-info", exchange -> answer(exchange, 200, "application/json",
                new JSONObject(Map.of("image_url", url() + "/ad.png", "redirect_url", url() + "/advertiser",
                        "type", "png")).toString()));
        _server.createContext("/ad.png", exchange -> answer(exchange, 200, "image/png", _adImage));
        _server.createContext("/advertiser", exchange -> answer(exchange, 200, "text/plain", "The advertiser's page"));
        _server.createContext("/update-hit-types", this::updateHitTypes);
        _server.createContext("/hit-types", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String androidId = query == null ? "" : URLDecoder.decode(query.replaceFirst("^android_id=", ""), StandardCharsets.UTF_8);
            answer(exchange, 200, "application/json", storedFor(androidId));
        });
        _server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void updateHitTypes(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int hitsAt = body.indexOf("&hits=");
        if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("android_id=") || hitsAt < 0) {
            answer(exchange, 400, "text/plain", "expected POST android_id=...&hits=[...]");
            return;
        }
        String androidId = body.substring("android_id=".length(), hitsAt);
        try {
            JSONArray hits = new JSONArray(body.substring(hitsAt + "&hits=".length()));
            Map<String, JSONObject> stored = _hitTypes.computeIfAbsent(androidId, id -> new LinkedHashMap<>());
            synchronized (stored) {
                for (int i = 0; i < hits.length(); i++) {
                    JSONObject hit = hits.getJSONObject(i);
                    stored.put(hit.getString("_uuid"), hit);
                }
            }
        } catch (JSONException e) {
            answer(exchange, 400, "text/plain", "hits is not a JSON array of hit types: " + e.getMessage());
            return;
        }
        answer(exchange, 200, "application/json", storedFor(androidId));
    }

    private String storedFor(String androidId) {
        Map<String, JSONObject> stored = _hitTypes.getOrDefault(androidId, Map.of());
        synchronized (stored) {
            return new JSONArray(stored.values()).toString();
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x00897B));
        graphics.fillRect(0, 0, 320, 120);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        answer(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in servers listening at " + server.url());
    }
}
