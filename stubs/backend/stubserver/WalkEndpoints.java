/*
 * Part of the backend replacement (see BackendServer): the walk tab's calls (coin bubbles, step sync and exchange).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.BackendServer.User;

public class WalkEndpoints implements BackendServer.Endpoints {
    private final BackendServer server;

    WalkEndpoints(BackendServer server) {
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
