/*
 * Stand-in for the app's reward backend (the server behind unnamed.ApiClient), for the tests and
 * the start. It reads the requests as ApiClient sends them (header "king", body = the JSON of the
 * common and the call's params, DES-encrypted and Base64-encoded by unnamed.DesEncryptor), keeps
 * users and what each endpoint needs in memory, and answers {ret, msg, data} as the beans read it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BackendServer {
    static final String API_KEY = "YOUR_API_KEY";
    static final String DES_KEY = "YOUR_DES_KEY";

    /** A user of the backend, made by the device login. */
    public static class User {
        public final int id;
        public final String uuid;
        public final String inviteCode;
        /** Coins credited so far, and one line per credit: "placeId coins". */
        public int coins;
        public final List<String> history = new ArrayList<>();

        User(int id, String uuid) {
            this.id = id;
            this.uuid = uuid;
            this.inviteCode = String.valueOf(100000 + id);
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, User> usersByUuid = new ConcurrentHashMap<>();
    private final Map<Integer, User> usersById = new ConcurrentHashMap<>();
    private final Set<String> coinUniqs = ConcurrentHashMap.newKeySet();
    private final JsonObject config;
    private HttpServer server;

    /** Serves the config read from this file (stubs/backend/config.json); config() changes it. */
    public BackendServer(File configFile) throws IOException {
        config = new JsonParser().parse(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static BackendServer shared;

    /**
     * The one server of this JVM, started on first use from stubs/backend/config.json; it points
     * ApiClient at itself through the "step.api.url" setting.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = new BackendServer(new File("stubs/backend/config.json")).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("step.api.url", shared.url());
        }
        return shared;
    }

    /** Changes one value of the config that /api/cfg/config3 serves (a boolean, number or text). */
    public void setConfig(String key, Object value) {
        config.add(key, gson.toJsonTree(value));
    }

    /** Starts on 127.0.0.1 on a free port. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL for ApiClient's "step.api.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public User userByUuid(String uuid) {
        return usersByUuid.get(uuid);
    }

    public User user(int id) {
        return usersById.get(id);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            // ApiClient joins "host/" and "/api/..." into "//api/...", which URI reads as an authority.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("king"))) {
                status = 403;
                answer = fail("bad key");
            } else {
                answer = handle(path, decrypt(readAll(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            status = 400;
            answer = fail(String.valueOf(e.getMessage()));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One endpoint a path; p holds the common params and the call's params. */
    Object handle(String path, JsonObject p) {
        switch (path) {
            case "/api/device/deviceLogin":
                return ok(deviceLogin(p.get("uuid").getAsString()));
            case "/api/cfg/config3":
                return ok(Collections.singletonMap("config", config.toString()));
            case "/api/coin/addPlaceGolds":
                return addPlaceGolds(user(p.get("uid").getAsInt()), p.get("coinUniq").getAsString(),
                        p.get("coins").getAsInt(), p.get("placeId").getAsInt());
            default:
                throw new IllegalArgumentException("no endpoint " + path);
        }
    }

    private synchronized Map<String, Object> deviceLogin(String uuid) {
        User user = usersByUuid.get(uuid);
        if (user == null) {
            user = new User(usersById.size() + 1, uuid);
            usersByUuid.put(uuid, user);
            usersById.put(user.id, user);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("inviteCode", user.inviteCode);
        return info;
    }

    /** Credits coins for placeId once per coinUniq; a repeated coinUniq is answered ok, uncredited. */
    private synchronized Map<String, Object> addPlaceGolds(User user, String coinUniq, int coins, int placeId) {
        if (user == null) {
            return fail("no user");
        }
        if (coinUniqs.add(coinUniq)) {
            user.coins += coins;
            user.history.add(placeId + " " + coins);
        }
        return ok(null);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", true);
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", false);
        answer.put("msg", msg);
        return answer;
    }

    /** Undoes DesEncryptor.encrypt: spaces out, URL-safe Base64, DES/ECB/PKCS5 with the key's first 8 bytes. */
    static JsonObject decrypt(String body) throws Exception {
        byte[] data = Base64.getUrlDecoder().decode(body.replace(" ", "").trim());
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new JsonParser().parse(new String(cipher.doFinal(data), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
