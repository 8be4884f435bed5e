/*
 * Stand-in for the game's server: sync_data and sync_crystal (https://sync.example/server, and its
 * HTTP fallback http://sync-cdn.example/server), redeem and redeem_confirm (https://shop.example/redeem)
 * and the billing check (https://shop.example/purchase_verification). The hosts file beside it
 * points those names at 127.0.0.1; it listens there on 443 (HTTPS, certificate in server.p12, trusted
 * through truststore.p12, password "standin") and 80 (HTTP), and keeps its state in memory.
 */
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServerStandIn {
    /**
     * Gift codes and the items each grants (a RedeemResponse's redeemItems).
     */
    private static final Map<String, String> CODES = Map.of(
            "WELCOME2026", "[{\"id\":1,\"count\":500}]",
            "CRYSTAL100", "[{\"id\":2,\"count\":100},{\"id\":1,\"count\":200}]",
            "SKINPIECES", "[{\"id\":1012,\"count\":20},{\"id\":1011,\"count\":5}]");
    /**
     * Codes that only one player can use; the others can be used once by each player.
     */
    private static final Set<String> SINGLE_USE = Set.of("CRYSTAL100");
    /**
     * Codes past their time, refused for another reason (303).
     */
    private static final Set<String> EXPIRED = Set.of("SUMMER2025");
    private static final Map<String, JsonValue> users = new HashMap<>();
    private static final Set<String> usedCodes = new HashSet<>();
    private static final Set<String> validTokens = new HashSet<>();
    private static HttpServer http;
    private static HttpsServer https;

    /**
     * Starts listening, once; later calls do nothing while it runs.
     */
    public static synchronized void start() {
        if (https != null) return;
        try {
            File dir = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/server/truststore.p12")).getParentFile();
            char[] password = "standin".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", GameServerStandIn::handle);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("the server stand-in cannot start", e);
        }
    }

    /**
     * Stops listening, so that a request fails as with no connection; the state stays.
     */
    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        https = null;
        http = null;
    }

    /**
     * Makes the billing check verify this purchase token.
     */
    public static synchronized void validToken(String token) {
        validTokens.add(token);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(exchange.getRequestURI().getPath(), body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static synchronized String answer(String path, String body) {
        JsonValue request;
        try {
            request = new JsonReader().parse(body);
        } catch (Exception e) {
            request = null;
        }
        if (request == null || !request.isObject()) request = new JsonValue(JsonValue.ValueType.object);
        String userid = request.getString("userid", null);
        String code = request.getString("redeemCode", "");
        if (path.equals("/purchase_verification")) {
            return "{\"statusCode\":" + (validTokens.contains(request.getString("token", "")) ? 500 : 501) + "}";
        }
        switch (request.getString("requestName", "")) {
            case "sync_crystal":
                JsonValue user = users.get(userid);
                if (user == null) return status(203);
                user.remove("crystal");
                user.addChild("crystal", new JsonValue(request.getLong("crystal", 0)));
                return status(202);
            case "redeem":
                if (EXPIRED.contains(code)) return status(303);
                if (!CODES.containsKey(code)) return status(301);
                if (usedCodes.contains(usedKey(code, userid))) return status(302);
                return "{\"status\":300,\"redeemItems\":" + CODES.get(code) + "}";
            case "redeem_confirm":
                if (CODES.containsKey(code)) usedCodes.add(usedKey(code, userid));
                return status(300);
            default: // sync_data, or a request the stand-in cannot read
                boolean overwrite = request.getBoolean("overwrite", false);
                if (!request.getString("requestName", "").equals("sync_data") || userid == null) {
                    return status(overwrite ? 204 : 203);
                }
                JsonValue stored = users.get(userid);
                if (stored == null || overwrite) {
                    users.put(userid, request);
                    return status(stored == null ? 200 : 202);
                }
                JsonValue answer = new JsonReader().parse(stored.toJson(JsonWriter.OutputType.json));
                answer.addChild("status", new JsonValue(201));
                return answer.toJson(JsonWriter.OutputType.json);
        }
    }

    private static String usedKey(String code, String userid) {
        return SINGLE_USE.contains(code) ? code : code + " " + userid;
    }

    private static String status(int status) {
        return "{\"status\":" + status + "}";
    }
}
