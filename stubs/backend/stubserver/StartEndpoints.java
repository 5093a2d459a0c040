/*
 * Part of the backend replacement (see BackendServer): the main screen's calls (update check, new-user coins).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.BackendServer.User;

public class StartEndpoints implements BackendServer.Endpoints {
    private final BackendServer server;

    StartEndpoints(BackendServer server) {
        this.server = server;
    }

    @Override
    public Object handle(String path, JsonObject p, User user) {
        switch (path) {
            default:
                return null;
        }
    }
}
