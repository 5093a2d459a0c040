/*
 * Part of the backend replacement (see BackendServer): the main screen's calls (update check, new-user coins),
 * and the download of the update's package.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BackendServer.User;

public class StartEndpoints implements BackendServer.Endpoints {
    private static final File DIR = new File("stubs/backend");
    private final BackendServer server;
    /** The newest version (stubs/backend/update.json): desc, btnstr and the package file beside it. */
    private final JsonObject update;
    /** The newest version's code: an app whose versionCode is not below it gets no update; a test may change it. */
    public volatile int versionCode;
    /** The address offered for the package instead of this server's own download, when a test sets it. */
    public volatile String packageUrl;
    /** The new-user gift each user took (uid to coins): once per user. */
    private final Map<Integer, Integer> newUserGolds = new ConcurrentHashMap<>();

    StartEndpoints(BackendServer server) throws IOException {
        this.server = server;
        update = new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, "update.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        versionCode = update.get("versionCode").getAsInt();
    }

    @Override
    public Object handle(String path, JsonObject p, User user) {
        switch (path) {
            case "/api/update/checkUpdate":
                return checkUpdate(p.get("versionCode").getAsInt());
            case "/api/user/newUser":
                Integer golds = newUserGolds.get(user.id);
                return BackendServer.ok(golds == null ? null : Collections.singletonMap("golds", golds));
            case "/api/user/addNewUser":
                return addNewUser(user, p.get("golds").getAsInt());
            default:
                return null;
        }
    }

    /** The newest version's text and the address of its package, when it is newer than the app's. */
    private Map<String, Object> checkUpdate(int versionCode) {
        if (versionCode >= this.versionCode) {
            return BackendServer.fail("已是最新版本");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("desc", update.get("desc").getAsString());
        info.put("btnstr", update.get("btnstr").getAsString());
        info.put("url", packageUrl != null ? packageUrl : server.url() + "download/" + update.get("file").getAsString());
        return BackendServer.ok(info);
    }

    /** Pays the gift once per user; a user who took it already is an old user and is refused. */
    private synchronized Map<String, Object> addNewUser(User user, int golds) {
        if (newUserGolds.putIfAbsent(user.id, golds) != null) {
            return BackendServer.fail("老用户");
        }
        server.credit(user, golds, 0, "新人奖励");
        return BackendServer.ok(null);
    }

    /** GET /download/<file>: the update's package; anything else is not found. */
    void download(HttpExchange exchange) throws IOException {
        String name = update.get("file").getAsString();
        boolean found = exchange.getRequestURI().getPath().replaceAll("/+", "/").equals("/download/" + name);
        byte[] body = found ? Files.readAllBytes(new File(DIR, name).toPath()) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
