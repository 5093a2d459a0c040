/*
 * Checks the daily sign popup on a later launch with ads on. The helper first runs an ads-on first
 * launch, then sets the consent flag and grants the permissions at the application level, so the
 * later launch goes straight to the popup. Each reward is read from the backend user's coins,
 * signed days and history, and the once-a-day test launches again and asks for the sign directly.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.MainActivityInterface;

/** The daily sign popup of a later launch (ads on, permissions granted): normal, by video, the double; once a day. */
@RunWith(BackendTestRunner.class)
public class SignTest {
    /**
     * The backend record of the user created in launchToTheSignPopup.
     */
    private BackendServer.User user;

    /** A later launch, once the first one's consent is given and the permissions granted; the popup shows. */
    private Activity launchToTheSignPopup() throws Exception {
        Screens.start(true);
        user = Screens.user();
        // Setting the consent flag and granting the permissions up front stops the later launch
        // from showing consent or asking for permissions again.
        AppSettings.setHasShownAutoDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Launches.PERMISSIONS);
        Activity main = Launches.launch();
        Waits.until(() -> Launches.shown("每日签到") != null);
        return main;
    }

    @Test
    public void normalSignPaysTodayAndTheVideoDoublesIt() throws Exception {
        launchToTheSignPopup();

        Launches.tap("普通签到");
        Waits.until(() -> Launches.shown("签到奖励10金币") != null);
        // A normal sign pays 10 coins and records today among the signed days.
        assertEquals(10, user.coins);
        assertTrue(user.signedDays.contains(BackendServer.shared().today()));

        Launches.tap("看视频翻倍");
        Screens.idle(5);
        Waits.until(() -> Launches.shown("恭喜获得10金币") != null);
        // Doubling pays the same 10 again, 20 in all; the payment is the second history entry, at
        // index 1, with place id 2042.
        assertEquals(20, user.coins);
        assertEquals(2042, user.history.get(1).placeId);
    }

    @Test
    public void videoSignPaysOnlyOnceTheVideoIsWatched() throws Exception {
        launchToTheSignPopup();

        Launches.tap("看视频 高额签到");
        // One second in, the video has not finished and nothing is paid; the 10 coins arrive only
        // after it plays out.
        Screens.idle(1);
        assertEquals(0, user.coins);
        Screens.idle(5);
        Waits.until(() -> Launches.shown("签到奖励10金币") != null);
        assertEquals(10, user.coins);
    }

    @Test
    public void signPopupShowsOnceADay() throws Exception {
        launchToTheSignPopup();
        Launches.tap("普通签到");
        Waits.until(() -> Launches.shown("签到奖励10金币") != null);
        Launches.tap("关闭");

        Activity later = Launches.launch();
        ((MainActivityInterface) later).tryDailySign(); // as the earn tab asks for it
        Screens.idle(3);
        assertNull(Launches.shown("每日签到"));
        // The second launch pays nothing; the total stays at the 10 from the first sign.
        assertEquals(10, user.coins);
    }
}
