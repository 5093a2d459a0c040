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
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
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
        /** The coins the user holds: every credit less every spend, one entry each in history. */
        public int coins;
        public final List<Credit> history = new ArrayList<>();
        /** Steps uploaded per day (yyyyMMdd), never lowered, and how many of them were exchanged. */
        public final Map<String, Integer> steps = new ConcurrentHashMap<>();
        public final Map<String, Integer> exchangedSteps = new ConcurrentHashMap<>();
        /** Days (yyyyMMdd) signed, and the first day of the user's seven-day sign cycles. */
        public final Set<String> signedDays = ConcurrentHashMap.newKeySet();
        public String signStart;
        /** The user whose invite code this user entered, or null. */
        public User invitedBy;
        public String phone;

        User(int id, String uuid) {
            this.id = id;
            this.uuid = uuid;
            this.inviteCode = String.valueOf(100000 + id);
        }

        /** Today's uploaded steps. */
        public int stepsToday(String day) {
            return steps.getOrDefault(day, 0);
        }
    }

    /** One change of a user's coins: what it was for (placeId, or a title), how many, when. */
    public static class Credit {
        public final int placeId;
        public final int coins;
        public final String title;
        public final long time;

        Credit(int placeId, int coins, String title, long time) {
            this.placeId = placeId;
            this.coins = coins;
            this.title = title;
            this.time = time;
        }

        /** The day it was made, yyyyMMdd, as the server's today() reads. */
        public String day() {
            return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        }

        @Override
        public String toString() {
            return placeId + " " + coins;
        }
    }

    /** One area's endpoints (one file each); handle answers null for a path the area doesn't serve. */
    public interface Endpoints {
        Object handle(String path, JsonObject p, User user) throws Exception;
    }

    /** The coins of the seven days of a sign cycle. */
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};

    private final Gson gson = new Gson();
    private final Map<String, User> usersByUuid = new ConcurrentHashMap<>();
    private final Map<Integer, User> usersById = new ConcurrentHashMap<>();
    private final Set<String> coinUniqs = ConcurrentHashMap.newKeySet();
    final JsonObject config;
    private HttpServer server;
    /** Added to the real clock: a test moves the server's days with it. */
    public volatile long clockOffset;
    public final StartEndpoints start = new StartEndpoints(this);
    public final WalkEndpoints walk = new WalkEndpoints(this);
    public final EarnEndpoints earn = new EarnEndpoints(this);
    public final MeEndpoints me = new MeEndpoints(this);
    public final GameEndpoints game = new GameEndpoints(this);
    private final Endpoints[] areas = {start, walk, earn, me, game};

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

    public List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The server's day, yyyyMMdd, shifted by days. */
    public String day(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(now() + days * 86400000L));
    }

    public String today() {
        return day(0);
    }

    /** Adds coins (or takes them, when negative) and records it. */
    public synchronized void credit(User user, int coins, int placeId, String title) {
        user.coins += coins;
        user.history.add(new Credit(placeId, coins, title, now()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            start.download(exchange);
            return;
        }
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
    Object handle(String path, JsonObject p) throws Exception {
        User user = p.has("uid") ? user(p.get("uid").getAsInt()) : null;
        switch (path) {
            case "/api/device/deviceLogin":
                return ok(deviceLogin(p.get("uuid").getAsString()));
            case "/api/cfg/config3":
                return ok(Collections.singletonMap("config", config.toString()));
            case "/api/coin/addPlaceGolds":
                return addPlaceGolds(user, p.get("coinUniq").getAsString(),
                        p.get("coins").getAsInt(), p.get("placeId").getAsInt());
            case "/api/step/uploadSteps":
                return uploadSteps(user, p.get("steps").getAsInt());
            case "/api/sign/signList":
                return ok(signList(user));
            case "/api/sign/sign":
                return sign(user, p.get("signkey").getAsString());
            default:
                for (Endpoints area : areas) {
                    Object answer = area.handle(path, p, user);
                    if (answer != null) {
                        return answer;
                    }
                }
                throw new IllegalArgumentException("no endpoint " + path);
        }
    }

    /** Keeps the day's highest count: an upload never lowers it. */
    private synchronized Map<String, Object> uploadSteps(User user, int steps) {
        user.steps.merge(today(), steps, Math::max);
        return ok(null);
    }

    /**
     * The current seven-day cycle, counted from the user's first look at it: each day signed (1),
     * missed and open to a make-up sign (2), or not yet signed (0, canSign today); id is its day.
     */
    synchronized List<Map<String, Object>> signList(User user) {
        String today = today();
        if (user.signStart == null) {
            user.signStart = today;
        }
        int dayIndex = (int) (daysBetween(user.signStart, today) % 7);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String day = day(i - dayIndex);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", Integer.valueOf(day));
            bean.put("uid", user.id);
            bean.put("dayIndex", i + 1);
            bean.put("signStatus", user.signedDays.contains(day) ? 1 : i < dayIndex ? 2 : 0);
            bean.put("coins", SIGN_COINS[i]);
            bean.put("isToday", i == dayIndex ? 1 : 0);
            bean.put("canSign", i == dayIndex && !user.signedDays.contains(day));
            list.add(bean);
        }
        return list;
    }

    /** Signs today, or a missed day of the cycle (make-up); a day signed already or to come is refused. */
    private synchronized Map<String, Object> sign(User user, String signKey) {
        for (Map<String, Object> bean : signList(user)) {
            if (String.valueOf(bean.get("id")).equals(signKey)) {
                if ((Integer) bean.get("signStatus") == 1 || ((Integer) bean.get("signStatus") == 0 && !(Boolean) bean.get("canSign"))) {
                    return fail("不能签到");
                }
                user.signedDays.add(signKey);
                credit(user, (Integer) bean.get("coins"), 202, "签到");
                return ok(null);
            }
        }
        return fail("不能签到");
    }

    static long daysBetween(String from, String to) {
        return ChronoUnit.DAYS.between(LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE),
                LocalDate.parse(to, DateTimeFormatter.BASIC_ISO_DATE));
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
        info.put("fromInviteCode", user.invitedBy == null ? null : user.invitedBy.inviteCode);
        return info;
    }

    /** Credits coins for placeId once per coinUniq; a repeated coinUniq is answered ok, uncredited. */
    private synchronized Map<String, Object> addPlaceGolds(User user, String coinUniq, int coins, int placeId) {
        if (user == null) {
            return fail("no user");
        }
        if (coinUniqs.add(coinUniq)) {
            credit(user, coins, placeId, null);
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
