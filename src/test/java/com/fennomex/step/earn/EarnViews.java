/*
 * Holds the state and the steps the earn tests share. start launches the app for a new user and
 * keeps the main activity and that user in static fields; showTab selects the third tab and finds
 * its TaskFragment; earnTab runs start, showTab and closeDialog in that order. The other helpers
 * wait on the stub server or on the UI: credited reads a new coin-history line, dialogTexts waits
 * for a dialog while advancing the main looper, and call turns an api callback into a returned
 * value. start or earnTab must run first, since the other helpers read main and user.
 */
package com.fennomex.step.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.fragment.TaskFragment;
import com.fennomex.step.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubserver.BackendServer;
import unnamed.ResultCallback;

/** What the earn tests share: the earn tab as the app shows it, the screens it opens, taps by text. */
class EarnViews {
    /**
     * Each test's start overwrites these static fields; the test classes import them statically.
     */
    static WXEntryActivity main;
    static BackendServer.User user;

    /**
     * Starts the app for a new user (ads on), takes the new-user dialog away and shows the 赚赚 tab,
     * then closes the reward of the sign that the tab makes by itself.
     */
    static TaskFragment earnTab() throws Exception {
        start();
        TaskFragment tab = showTab();
        closeDialog();
        return tab;
    }

    static void start() throws Exception {
        main = (WXEntryActivity) Screens.start(true);
        user = Screens.user();
        // The new-user dialog is dismissed so that later waits for a dialog find only the next
        // one.
        Screens.dialog().dismiss();
    }

    static TaskFragment showTab() throws Exception {
        main.selectThirdTab();
        // Three idle seconds let the tab attach and load before the fragment list is searched.
        Screens.idle(3);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return (TaskFragment) fragment;
            }
        }
        // The test fails here if the selected tab holds no TaskFragment.
        throw new AssertionError("no earn tab");
    }

    /** The server's coin history grows by one; answers that line ("placeId coins"). */
    static String credited(int lines) throws InterruptedException {
        // lines is the size read before the action: with 5 lines before, this waits for a sixth
        // line and returns history.get(5).
        Waits.until(() -> user.history.size() > lines);
        return user.history.get(lines).toString();
    }

    /** Builds the screen that from started last, after checking its type. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built here from that
        // intent and set up.
        T screen = Robolectric.buildActivity(type, next).setup().get();
        Screens.idle(2);
        return screen;
    }

    static void tap(View root, String text) {
        View view = Screens.find(root, text);
        // The searched text is used as the failure message, so a failed assertion names what was
        // missing.
        assertNotNull(text, view);
        view.performClick();
    }

    /** The texts of the dialog shown, once one shows (the main clock moves meanwhile). */
    static String dialogTexts() throws InterruptedException {
        Waits.until(() -> {
            // Each check advances the main looper by 100 ms, so posted delays run and a delayed
            // dialog can appear.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Screens.dialog() != null;
        });
        return Screens.texts(Screens.dialog().getWindow().getDecorView());
    }

    /** Waits for a dialog and closes it (the tab's sign reward, a screen's interstitial). */
    static void closeDialog() throws InterruptedException {
        dialogTexts();
        Screens.dialog().dismiss();
    }

    static void tapInDialog(String text) {
        tap(Screens.dialog().getWindow().getDecorView(), text);
    }

    /** Makes an Api call and waits for its answer: what onSuccess got, or onFailure's message. */
    static <T> Object call(Consumer<ResultCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure stores its message, so the caller gets the server's refusal text, for
                // example 签到失败.
                answer.set(msg);
            }
        });
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }
}
