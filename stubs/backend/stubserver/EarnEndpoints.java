/*
 * Part of the backend replacement (see BackendServer): the earn tab's calls (idioms, red packet, step exchange tiers, invite code).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.BackendServer.User;

public class EarnEndpoints implements BackendServer.Endpoints {
    private final BackendServer server;

    EarnEndpoints(BackendServer server) {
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
