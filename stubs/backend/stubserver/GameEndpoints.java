/*
 * Part of the backend replacement (see BackendServer): the challenge tab's and the sports' calls (step matches, sports).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.BackendServer.User;

public class GameEndpoints implements BackendServer.Endpoints {
    private final BackendServer server;

    GameEndpoints(BackendServer server) {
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
