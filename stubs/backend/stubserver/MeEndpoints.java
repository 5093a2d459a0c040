/*
 * Part of the backend replacement (see BackendServer): the me tab's calls (balances, history, withdrawals, code login, friends, agreements).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.BackendServer.User;

public class MeEndpoints implements BackendServer.Endpoints {
    private final BackendServer server;

    MeEndpoints(BackendServer server) {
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
