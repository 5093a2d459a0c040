/*
 * Checks the splash (LaunchActivity) on a fresh install. splash resets the user and the ads
 * setting, drains old intents and builds the activity; next then reads which activity the splash
 * started, if any. With ads off the splash hands over after a timed fallback and prepares today's
 * water plan in the cache; with ads on it shows its ad first. The hot splash test moves the stored
 * splash time back, because the app reads the real clock, to place a return from the background
 * just inside or outside the reshow window.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.LaunchActivity;
import com.fennomex.step.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CacheStore;
import unnamed.PrefsStore;

/** The splash: its hand-off with ads off and on, the water plan it prepares, and the hot splash. */
@RunWith(BackendTestRunner.class)
public class SplashTest {


    private static ActivityController<LaunchActivity> splash(boolean ad) throws Exception {
        Screens.freshUser();
        Screens.config(ad);
        Launches.drain();
        // Drained before the build so that next sees only what this splash starts.
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void adsOffHandsOnAfterTheFallbackWithTheWaterPlanReady() throws Exception {
        Activity launch = splash(false).get();
        // With ads off the bottom bar stays visible.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_ac_launch_bottom).getVisibility());
        Screens.idle(1);
        // One second in nothing has started, so the hand-off waits for the fallback delay, which
        // has passed by three seconds.
        assertNull(next());

        Screens.idle(2);
        assertEquals(WXEntryActivity.class.getName(), next());
        assertTrue(launch.isFinishing());
        // The cache key appends today's date in yyyyMMdd form, as the default time zone gives it.
        Waits.until(() -> CacheStore.getInstance(launch)
                .getString("KEY_WATER_PLAN" + new SimpleDateFormat("yyyyMMdd").format(new Date())) != null);
    }

    @Test
    public void adsOnShowsTheSplashAdThenHandsOnOnce() throws Exception {
        Activity launch = splash(true).get();
        // With ads on the bottom bar is hidden and the splash container holds the ad.
        assertEquals(View.GONE, launch.findViewById(R.id.ll_ac_launch_bottom).getVisibility());
        Screens.idle(1);
        assertNotNull(Screens.find(launch.findViewById(R.id.splash_container), "广告"));
        assertNull(next());

        Screens.idle(10);
        assertEquals(WXEntryActivity.class.getName(), next());
        // The second read is null: the main screen is started only once, even though the ad's end
        // and the timer both pass.
        assertNull(next());
    }

    @Test
    public void hotSplashOnlyAfterTheReshowTimeInTheBackground() throws Exception {
        ActivityController<LaunchActivity> launch = splash(false);
        // Three seconds complete the ads-off hand-off, which records the splash time before the
        // splash is torn down.
        Screens.idle(3);
        launch.pause().stop().destroy();
        ActivityController<WXEntryActivity> main = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // Drains the main screen queued by the splash so that only a hot-splash start can show up
        // in next.
        Launches.drain();

        main.pause().stop();
        // 170 seconds is under the three-minute reshow time, so the restart starts nothing; 181
        // seconds is over it and starts a hot splash.
        splashShownAgo(170);
        main.restart();
        assertNull("back within splash_reshow_time (3 min)", next());

        main.pause().stop();
        splashShownAgo(181);
        main.restart();
        Intent hot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), hot.getComponent().getClassName());
        // The hot splash is marked by the boolean extra "hot".
        assertTrue(hot.getBooleanExtra("hot", false));
    }

    /** The app's clock is the real one: the splash's stored time is moved back instead. */
    private static void splashShownAgo(int seconds) {
        // The multiplication is done in long arithmetic before the subtraction from the current
        // time.
        PrefsStore.getInstance("sp_device").putLong("KEY_LASH_SPLASH", System.currentTimeMillis() - seconds * 1000L);
    }
}
