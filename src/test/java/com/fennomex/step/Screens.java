/*
 * Shared steps of the screen tests, run inside the Robolectric sandbox against the test backend.
 * newInstall and processStart bracket the app's creation; freshUser switches the device id and
 * waits for the new login; config refetches the settings and overrides the ad switch; start chains
 * these and follows the launcher's activities to the last one; find, texts and dialog read the
 * result. settled, the OkHttp dispatcher's running count, is what the waits use to know that no
 * late answer can still land.
 */
package com.fennomex.step;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import unnamed.AdPreloader;
import unnamed.ApiClient;
import unnamed.ConfigApi;
import unnamed.DeviceUtils;
import unnamed.LoginManager;
import unnamed.OneSecondThrottle;
import unnamed.PrefsStore;

/** What the screen tests share: the app started as its launcher starts it, the user, views by text. */
public class Screens {

    /** The backend's user of this run, once the device login has answered. */
    public static BackendServer.User user() throws InterruptedException {
        // Waits past a missing info, a null id and an id of zero or below before asking the
        // backend for the record.
        Waits.until(() -> LoginManager.getUserInfo() != null && LoginManager.getUserInfo().getId() != null
                && LoginManager.getUserInfo().getId() > 0);
        return BackendServer.shared().user(LoginManager.getUserInfo().getId());
    }

    /**
     * Before the app of a test is created: what the JVM keeps from the last test is put as a new
     * install finds it. Its requests are let finish; PrefsStore's stores (a static map) are emptied;
     * the one-tap-per-frame gate of the bindings and OneSecondThrottle, whose reopening the last
     * test's looper may have dropped, are open; the box video's preloader holds no video or load.
     */
    public static void newInstall() throws Exception {
        // Allows up to ten seconds for the last test's requests to finish; on timeout it goes on
        // without failing.
        for (long end = System.currentTimeMillis() + 10000; !settled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(PrefsStore.class, "instances")).clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(OneSecondThrottle.class, "lastTapTime", 0L);
        ReflectionHelpers.setField(AdPreloader.getInstance(), "rewardVideoAd", null);
        ReflectionHelpers.setField(AdPreloader.getInstance(), "loading", false);
    }

    /** Once the app is created: the config is fetched as PrefsManager's creation does at a process start (once per JVM here). */
    public static void processStart() {
        new ConfigApi().fetchConfig();
    }

    /** A new device id of this install logs in as a new user. */
    public static BackendServer.User freshUser() throws Exception {
        // Waiting first keeps a start-up login that lands late from overwriting this new user's
        // stored login.
        Waits.until(() -> loggedIn() && settled()); // the app's own logins at its start land first
        // A random ANDROID_ID gives the device a new id, so the next device login creates a new
        // backend user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        LoginManager.requestDeviceLogin();
        Waits.until(Screens::loggedIn);
        return user();
    }

    /** No request to the backend is on its way (an earlier answer can't land later). */
    public static boolean settled() {
        OkHttpClient client = ReflectionHelpers.getStaticField(ApiClient.class, "httpClient");
        // A null client means ApiClient has built none yet, so nothing can have been sent.
        return client == null || client.dispatcher().runningCallsCount() == 0;
    }

    /** The stored login is the backend's user of this device's id. */
    private static boolean loggedIn() {
        // The record is looked up by the device id under the "my1_" prefix; while there is no
        // record yet, the check is false.
        BackendServer.User user = BackendServer.shared().userByUuid(
                "my1_" + DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        // Comparing ids makes an older login that is still stored count as not logged in.
        return user != null && PrefsStore.getInstance("login").getString("user_info", null) != null
                && LoginManager.getUserInfo().getId() == user.id;
    }

    /** Fetches the backend's config again, then sets "ad" as given in the app's copy. */
    public static void config(boolean ad) throws InterruptedException {
        // Waits for the login before the refetch.
        user();
        PrefsStore store = PrefsStore.getInstance("SP_CONFIG");
        // -1 marks the value as not yet refetched; the wait below ends once fetchConfig has
        // written maxVideo again and no request is running.
        store.putInt("maxVideo", -1);
        new ConfigApi().fetchConfig();
        Waits.until(() -> store.getInt("maxVideo", -1) != -1 && settled());
        // Set after the fetch so that the refetched value can't overwrite the override.
        store.putBoolean("ad", ad);
    }

    /**
     * Starts the launcher activity, for a new user with the config's "ad" as given, and follows its
     * hand-offs as the app makes them; answers the last activity started (the main screen).
     */
    public static Activity start(boolean ad) throws Exception {
        freshUser();
        config(ad);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            try {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                // Unlike AppStart, a launcher class missing from the classpath fails the test.
                throw new AssertionError(e);
            }
            idle(5);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing filters it out.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown view under root whose text is text, or null. */
    public static View find(View root, String text) {
        // Exact, whole-text match on shown views only; the first hit in depth-first child order
        // wins.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under root, one per line. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        // Pre-order: a view's text comes before its children's, and hidden views and empty texts
        // are skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
