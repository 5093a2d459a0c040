/*
 * Checks the app's start: once the device login and config are stored, the logged-in id must
 * belong to a backend user with the same invite code, and the config copy must hold the expected
 * values.
 */
package com.fennomex.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;
import unnamed.LoginManager;
import unnamed.PrefsManager;
import unnamed.PrefsStore;

@RunWith(BackendTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startLogsTheDeviceInAndStoresTheConfig() throws Exception {
        Waits.until(() -> PrefsStore.getInstance("login").getString("user_info", null) != null
                && PrefsStore.getInstance("SP_CONFIG").getInt("newUser", 0) != 0);

        int id = LoginManager.getUserInfo().getId();
        assertTrue(id > 0);
        assertEquals(BackendServer.shared().user(id).inviteCode, LoginManager.getUserInfo().getInviteCode());
        // These expect PrefsManager to read back what the config stored, with newUser at 5000 and
        // ad switched on.
        assertEquals(5000, PrefsManager.getInstance().getInt("newUser", 0));
        assertTrue(PrefsManager.getInstance().getBoolean("ad", false));
    }
}
